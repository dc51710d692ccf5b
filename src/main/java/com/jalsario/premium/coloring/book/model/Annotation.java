package com.jalsario.premium.coloring.book.model;

/**
 * A speech bubble shown over a slide, read from the story JSON. x and y are on a 1600-unit
 * square; type and amount describe a reward the bubble carries ("gems" and their count).
 */
public class Annotation {
    private int x;
    private int y;
    private String text;
    private String emotion;
    private String position;
    private String type;
    private int amount;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getText() {
        return text;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
