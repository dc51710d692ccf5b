/*
 * Holds an x and y integer pair that is set through the constructor or the setters. The
 * no-argument constructor leaves both at 0.
 */
package com.jalsario.premium.coloring.book.model;

public class Step {

    private int x;
    private int y;

    public Step() {
    }

    public Step(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Step{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
