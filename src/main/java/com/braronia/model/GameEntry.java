/*
 * Minimal game record of id, name, icon and URL strings, all starting empty.
 */
package com.braronia.model;

public final class GameEntry {
    public String gameId = "";
    public String gameName = "";
    public String gameIcon = "";
    public String gameUrl = "";
}
