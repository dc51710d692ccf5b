/*
 * Describes one colorable picture: its unlock rule, its flags, and the character and proof ids
 * linked to it. It can travel between Android components as a Parcelable. writeToParcel writes
 * fifteen fields in a fixed order, and the Parcel constructor, which the CREATOR calls, reads them
 * back in that same order. A Parcel holds no field names, so the two sides must change together; a
 * field added to one side only would shift every later value. Instances are built either from a
 * file name alone or from a parcel.
 */
package com.jalsario.premium.coloring.book.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Level implements Parcelable {

    /**
     * These are the possible values of unlockType, compared as plain strings.
     */
    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIDEO = "video";
    public static final String UNLOCK_TYPE_DIAMONDS = "diamonds";
    public static final String UNLOCK_TYPE_EXCLUSIVE = "exclusive";
    public static final String UNLOCK_TYPE_PREMIUM = "premium";

    public static final Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel source) {
            return new Level(source);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
    private String fileName;
    /**
     * Starts as free, so a Level made from a file name alone counts as free until setUnlockType
     * changes it.
     */
    private String unlockType = UNLOCK_TYPE_FREE;
    private int unlockPrice;
    private boolean isUnlocked;
    private boolean isNewToday;
    private boolean isExclusive;
    private int exclusiveGems;
    private int exclusiveVideos;
    private List<String> tags;
    private String name;
    private boolean isJigsaw;
    private boolean vector;
    private String particle;
    private List<String> characterIds;
    private List<String> proofIds;

    public Level(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each boolean comes back from a single byte,
     * and any non-zero byte means true.
     */
    protected Level(Parcel in) {
        this.fileName = in.readString();
        this.unlockType = in.readString();
        this.unlockPrice = in.readInt();
        this.isUnlocked = in.readByte() != 0;
        this.isNewToday = in.readByte() != 0;
        this.isExclusive = in.readByte() != 0;
        this.exclusiveGems = in.readInt();
        this.exclusiveVideos = in.readInt();
        this.tags = in.createStringArrayList();
        this.name = in.readString();
        this.isJigsaw = in.readByte() != 0;
        this.vector = in.readByte() != 0;
        this.particle = in.readString();
        this.characterIds = in.createStringArrayList();
        this.proofIds = in.createStringArrayList();
    }

    public List<String> getCharacterIds() {
        return characterIds;
    }

    public void setCharacterIds(List<String> characterIds) {
        this.characterIds = characterIds;
    }

    public List<String> getProofIds() {
        return proofIds;
    }

    public void setProofIds(List<String> proofIds) {
        this.proofIds = proofIds;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }

    /**
     * Returns 0 because the parcel holds only strings, ints, bytes and string lists, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isVector() {
        return vector;
    }

    public void setVector(boolean vector) {
        this.vector = vector;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = unlockType;
    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false. The string lists use
     * writeStringList so that the constructor can rebuild them with createStringArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.unlockType);
        dest.writeInt(this.unlockPrice);
        dest.writeByte(this.isUnlocked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewToday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExclusive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.exclusiveGems);
        dest.writeInt(this.exclusiveVideos);
        dest.writeStringList(this.tags);
        dest.writeString(this.name);
        dest.writeByte(this.isJigsaw ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vector ? (byte) 1 : (byte) 0);
        dest.writeString(this.particle);
        dest.writeStringList(this.characterIds);
        dest.writeStringList(this.proofIds);
    }
}
