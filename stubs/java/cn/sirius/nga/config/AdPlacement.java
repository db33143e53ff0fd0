// Stand-in for the NGA ad SDK (cn.sirius.nga), written from AdvenueJiuyouApi's calls: a plain replacement so the
// project's code runs; not the vendor's code.
package cn.sirius.nga.config;

public class AdPlacement {
    public final String codeId;
    /** Size of the splash view, in pixels. */
    public final int imageWidth, imageHeight;

    private AdPlacement(Builder b) {
        codeId = b.codeId;
        imageWidth = b.imageWidth;
        imageHeight = b.imageHeight;
    }

    public static class Builder {
        private String codeId;
        private int imageWidth, imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** The stand-in plays no real video, so the orientation changes nothing. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(this);
        }
    }
}
