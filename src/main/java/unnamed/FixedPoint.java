/*
 * Provides Q12 fixed-point multiply and divide, plus constants and coefficient tables that the
 * static initializer builds through initStatics. All state is static: clears zeroes the constants
 * and drops the tables, and initStatics rebuilds them.
 */
package unnamed;

/**
 * Fixed point arithmetic helpers.
 */
public abstract class FixedPoint {

    /**
     * Number of fractional bits ( Q12 )
     */
    private static int SHIFT;

    /**
     * Number of decimal digits of ONE
     */
    private static int decimalDigits;

    /**
     * = 10 ^ decimalDigits
     */
    private static int decimalScale;

    /**
     * 1 of Q12 is 4096
     */
    public static int ONE;

    private static int EPSILON;

    /**
     * Each table is filled in initStatics from its raw counterpart by an arithmetic right shift,
     * 18 bits for tableB and 19 for the others.
     */
    private static int[] tableA;
    private static int[] rawTableA;
    private static int[] tableB;
    private static int[] rawTableB;
    private static int[] tableC;
    private static int[] rawTableC;
    private static int[] tableD;
    private static int[] rawTableD;

    public static int multiply(int op1, int op2) {
        // The product is formed in a long so it cannot overflow before the shift: multiply(ONE,
        // ONE) is 4096 * 4096 >> 12 = 4096.
        return (int) (((long) op1 * op2) >> SHIFT);
    }

    public static int divide(int dividend, int divisor) {
        // Zero must return early because the normalizing loop below never ends for a zero value;
        // the same holds for a zero divisor.
        if (dividend == 0) {
            return 0;
        }

        // A zero divisor yields the largest magnitude with the dividend's sign.
        if (divisor == 0) {
            return dividend < 0 ? -Integer.MAX_VALUE : Integer.MAX_VALUE;
        }

        boolean dividendSign = false, divisorSign = false;
        if (dividend < 0) {
            dividendSign = true;
            dividend = -dividend;
        }
        if (divisor < 0) {
            divisorSign = true;
            divisor = -divisor;
        }

        int dividendShift = 0, divisorShift = 0;

        /*
         * Normalize: count how far the dividend can be shifted up to bit 30
         * and how many trailing zero bits the divisor has.
         */
        for (; (dividend & (1 << (30 - dividendShift))) == 0; dividendShift++) {
        }
        for (; (divisor & (1 << divisorShift)) == 0; divisorShift++) {
        }

        // (dividend << dividendShift) / (divisor >> divisorShift) is the quotient scaled by
        // 2^(dividendShift + divisorShift), so shifting by the difference to SHIFT leaves a Q12
        // result. For divide(ONE, ONE): dividendShift is 18, divisorShift is 12, shift is -18, and
        // 2^30 / 1 >> 18 gives 4096.
        int shift = SHIFT - (dividendShift + divisorShift);

        int res = ((dividend << dividendShift) / (divisor >> divisorShift));
        if (shift > 0) {
            res <<= shift;
        } else {
            // A shift of 32 or more leaves no quotient bits.
            res = -shift < 32 ? res >> -shift : 0;
        }

        if (dividendSign ^ divisorSign) {
            res = -res;
        }
        return res;
    }

    static {
        Static.regClass(17);
        // Called from the static initializer so all constants are ready on first use; clears()
        // undoes it and initStatics() can rebuild it.
        initStatics();
    }

    public static void initStatics() {

        SHIFT = 0;

        rawTableA = new int[]{
                16342350,
                356589659
        };
        tableA = new int[rawTableA.length];

        rawTableB = new int[]{
                -20110432,
                79737141,
                227756102,
                1686557206
        };
        tableB = new int[rawTableB.length];

        rawTableC = new int[]{
                1431655765,
                858993459,
                613566760,
                477218077,
                390489238,
                328862160,
                317788895
        };
        tableC = new int[rawTableC.length];

        rawTableD = new int[]{
                357913941,
                -5965232,
                142029,
                -3550,
                88
        };
        tableD = new int[rawTableD.length];

        SHIFT = 12;
        ONE = 0x1 << SHIFT;
        EPSILON = 12867;

        int i;
        for (i = 0; i < rawTableA.length; i++) {
            tableA[i] = rawTableA[i] >> 19;
        }
        for (i = 0; i < rawTableB.length; i++) {
            tableB[i] = rawTableB[i] >> 18;
        }
        for (i = 0; i < rawTableC.length; i++) {
            tableC[i] = rawTableC[i] >> 19;
        }
        for (i = 0; i < rawTableD.length; i++) {
            tableD[i] = rawTableD[i] >> 19;
        }

        // 计算小数位数
        decimalScale = 1;
        decimalDigits = 0;

        // Counts the decimal digits of ONE: 4096 takes four passes, so decimalDigits is 4 and
        // decimalScale is 10000.
        for (i = ONE; i != 0; i /= 10) {
            decimalScale *= 10;
            decimalDigits++;
        }
    }

    public static void clears() {
        // After this, SHIFT and ONE are 0 and the tables are null until initStatics runs again.
        SHIFT = 0;
        decimalDigits = 0;
        decimalScale = 0;
        ONE = 0;
        EPSILON = 0;

        rawTableA = null;
        tableA = null;

        rawTableB = null;
        tableB = null;

        rawTableC = null;
        tableC = null;

        rawTableD = null;
        tableD = null;
    }
}
