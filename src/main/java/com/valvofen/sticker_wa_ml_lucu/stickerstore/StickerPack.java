/*
 * Holds one pack's descriptive fields, its sticker list and its whitelisted flag, and writes them
 * all into a Parcel in a fixed order that the private Parcel constructor reads back in the same
 * order. The four text fields are set at construction, while the stickers and the flag are set
 * afterwards by the loading and whitelist code.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack as served by StickerContentProvider. The stickers and the whitelisted flag are
 * set after construction and travel through the parcel with the rest.
 */
public class StickerPack implements Parcelable {
    final String identifier;
    final String name;
    final String publisher;
    final String trayImageFile;
    /**
     * Null until setStickers is called, so code that iterates it needs a pack that has gone
     * through the loader.
     */
    private List<Sticker> stickers;
    private boolean isWhitelisted;

    StickerPack(String identifier, String name, String publisher, String trayImageFile) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field means adding it at the same
     * position in both.
     */
    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so an unloaded pack survives the round trip unchanged.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        // Stored as a byte: 1 for whitelisted and 0 otherwise, so any nonzero byte reads back as
        // true.
        isWhitelisted = in.readByte() != 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    List<Sticker> getStickers() {
        return stickers;
    }

    void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    /** Whether WhatsApp reports this pack as already added; set by the whitelist check. */
    boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeTypedList(stickers);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }
}
