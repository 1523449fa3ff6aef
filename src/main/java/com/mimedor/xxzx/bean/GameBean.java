/*
 * Plain data holder for one game entry: a long id and five String fields, each with a getter and
 * setter that store and return the value unchanged, with no validation.
 */
package com.mimedor.xxzx.bean;

public class GameBean {

    /**
     * The long id reads as 0 until set, and the String fields read as null.
     */
    private long gameId;
    private String gameTitle;
    private String gameIntroduction;
    private String suitableAge;
    /**
     * Both URL fields are plain Strings; nothing here checks that they parse as URLs.
     */
    private String imgUrl;
    private String gameUrl;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public String getGameIntroduction() {
        return gameIntroduction;
    }

    public void setGameIntroduction(String gameIntroduction) {
        this.gameIntroduction = gameIntroduction;
    }

    public String getSuitableAge() {
        return suitableAge;
    }

    public void setSuitableAge(String suitableAge) {
        this.suitableAge = suitableAge;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
