/*
 * Plain record of one stored car image: its row id, the car it belongs to, whether it is a local
 * file or a remote image, its path, and a visibility flag. The ImageType int values are what the
 * database stores, and fromInt maps them back.
 */
package com.midenex.elead.persistence;

public final class CarImageInfo {

    public static enum ImageType {
        LOCAL(0), ELEAD(1);

        private final int value;

        private ImageType(int value) {
            this.value = value;
        }

        /**
         * Throws rather than returning null when a stored number matches no constant, e.g.
         * fromInt(2).
         */
        public static ImageType fromInt(int i) {
            for (ImageType type : ImageType.values()) {
                if (type.getValue() == i) {
                    return type;
                }
            }
            throw new IllegalArgumentException("no ImageType value found");
        }

        public static ImageType fromPath(String path) {
            // Any path starting with "http", which includes "https", is ELEAD; null or anything
            // else is LOCAL.
            return (path != null && path.startsWith("http")) ? ELEAD : LOCAL;
        }

        public int getValue() {
            return value;
        }
    }

    private long id;
    private String carUniqueID;
    private ImageType imageType;
    private String path;
    private boolean isVisible;

    public String getCarUniqueID() {
        return carUniqueID;
    }

    public void setCarUniqueID(String carUniqueID) {
        this.carUniqueID = carUniqueID;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * An id of 0 passes, because the persistence class uses id 0 to mean a record not yet
     * inserted.
     */
    public boolean isValid() {
        return this.carUniqueID != null && !this.carUniqueID.isEmpty()
                && this.path != null && !this.path.isEmpty()
                && this.imageType != null
                && this.id >= 0;
    }
}
