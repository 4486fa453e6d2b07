/*
 * Holds decoder constants as plain ints in a class that cannot be instantiated. The nested
 * SymbologyID class assigns each supported symbology a numeric id. The ids are ordinary ints, so
 * the compiler does not check that a value passed where an id is expected is one of them.
 */
package com.briderex.decoder;

public class DecoderConfigValues {

    /**
     * The private constructor stops anyone from creating an instance; the class only groups
     * constants.
     */
    private DecoderConfigValues() {
    }

    /**
     * Declares fifty-four ids that cover each value from 0x1 to 0x36 exactly once, with no id 0.
     */
    public static final class SymbologyID {
        private SymbologyID() {
        }

        /**
         * Numbering starts at 1, so 0 never names a symbology here.
         */
        public static final int CODABAR = 0x1;

        public static final int CODE11 = 0x2;

        public static final int CODE128 = 0x3;

        public static final int CODE39 = 0x4;

        public static final int CODE49 = 0x5;

        public static final int CODE93 = 0x6;

        public static final int COMPOSITE = 0x7;

        public static final int DATAMATRIX = 0x8;

        public static final int EAN8 = 0x9;

        public static final int EAN13 = 0xa;

        public static final int INT25 = 0xb;

        public static final int MAXICODE = 0xc;

        public static final int MICROPDF = 0xd;

        public static final int OCR = 0xe;

        public static final int PDF417 = 0xf;

        public static final int POSTNET = 0x10;

        public static final int QR = 0x11;

        public static final int RSS = 0x12;

        public static final int UPCA = 0x13;

        public static final int UPCE0 = 0x14;

        public static final int UPCE1 = 0x15;

        public static final int ISBT = 0x16;

        public static final int BPO = 0x17;

        public static final int CANPOST = 0x18;

        public static final int AUSPOST = 0x19;

        public static final int IATA25 = 0x1a;

        public static final int CODABLOCK = 0x1b;

        public static final int JAPOST = 0x1c;

        public static final int PLANET = 0x1d;

        public static final int DUTCHPOST = 0x1e;

        public static final int MSI = 0x1f;

        public static final int TLCODE39 = 0x20;

        public static final int TRIOPTIC = 0x21;

        public static final int CODE32 = 0x22;

        public static final int STRT25 = 0x23;

        public static final int MATRIX25 = 0x24;

        public static final int PLESSEY = 0x25;

        public static final int CHINAPOST = 0x26;

        public static final int KOREAPOST = 0x27;

        /**
         * Declared before TELEPEN even though its value is one higher, so declaration order does
         * not follow numeric order at this point.
         */
        public static final int CODE16K = 0x29;

        public static final int TELEPEN = 0x28;

        public static final int POSICODE = 0x2a;

        public static final int COUPONCODE = 0x2b;

        public static final int USPS4CB = 0x2c;

        public static final int IDTAG = 0x2d;

        public static final int LABEL = 0x2e;

        public static final int GS1_128 = 0x2f;

        public static final int HANXIN = 0x30;

        public static final int GRIDMATRIX = 0x31;

        public static final int POSTALS = 0x32;

        public static final int POSTALS1 = 0x33;

        public static final int BOLOGIES = 0x34;

        public static final int AZTEC = 0x35;

        /**
         * The highest id; any new constant continuing the sequence would take 0x37.
         */
        public static final int DOTCODE = 0x36;
    }
}
