package com.braronia.model;

/**
 * An article with its body (type=html5&aid=).
 */
public class ArticleDetail extends Article {
	private static final long serialVersionUID = 1L;

	public String body;
}
