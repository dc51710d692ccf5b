/*
 * Holds one closing choice as three parallel answers. Each answer's text, gem price, premium flag,
 * picture, reaction and tail sit in fields with the same digit, so answer n is read by calling
 * every getter that ends in n. Nothing here ties the price to the premium flag; callers decide how
 * the two combine.
 */
package com.jalsario.premium.coloring.book.model;

/**
 * The choice at the end of a conversation, read from the story JSON: three answers, each with a
 * price in gems or a premium mark, a picture, a reaction and the tail of slides it leads to.
 */
public class Branch2 {
    /**
     * With no constructor or setters, these fields are only set by reflective JSON reading. A
     * missing key leaves a String or Tail null, a price 0 and a flag false.
     */
    private String id;
    private String answer1;
    private String answer2;
    private String answer3;
    private int answer1Price;
    private int answer2Price;
    private int answer3Price;
    private boolean answer1Premium;
    private boolean answer2Premium;
    private boolean answer3Premium;
    private String image1;
    private String image2;
    private String image3;
    private String reaction1;
    private String reaction2;
    private String reaction3;
    /**
     * The slides each answer leads to; null when the JSON has no tail for that answer.
     */
    private Tail tail1;
    private Tail tail2;
    private Tail tail3;

    public String getId() {
        return id;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public int getAnswer1Price() {
        return answer1Price;
    }

    public int getAnswer2Price() {
        return answer2Price;
    }

    public int getAnswer3Price() {
        return answer3Price;
    }

    public boolean isAnswer1Premium() {
        return answer1Premium;
    }

    public boolean isAnswer2Premium() {
        return answer2Premium;
    }

    public boolean isAnswer3Premium() {
        return answer3Premium;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getReaction1() {
        return reaction1;
    }

    public String getReaction2() {
        return reaction2;
    }

    public String getReaction3() {
        return reaction3;
    }

    public Tail getTail1() {
        return tail1;
    }

    public Tail getTail2() {
        return tail2;
    }

    public Tail getTail3() {
        return tail3;
    }
}
