package com.braronia.model;

import java.io.Serializable;

/**
 * A gift code handed out to this device.
 */
public class ArticleItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String key;
	/** Empty when the server sends null, as GetNumberActivity measures it. */
	public String value = "";
	public String name;
	public String typeId;
	public String keyId;
}
