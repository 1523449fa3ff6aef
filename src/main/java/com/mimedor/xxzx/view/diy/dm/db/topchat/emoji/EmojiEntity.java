package com.mimedor.xxzx.view.diy.dm.db.topchat.emoji;

/**
 * One cell of the emoji pages: its name ("删除" is the delete key) and the text it types.
 */
public class EmojiEntity {
    private String name;
    private String unicode;

    public EmojiEntity(String name, String unicode) {
        this.name = name;
        this.unicode = unicode;
    }

    public String getName() {
        return name;
    }

    public String getUnicode() {
        return unicode;
    }
}
