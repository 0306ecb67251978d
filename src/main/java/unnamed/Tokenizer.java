package unnamed;

import java.util.NoSuchElementException;

/**
 * Splits input into tokens separated by any char in delimiters; delimiters may be swapped per call
 * via nextTokenWithDelims, so cached positions from hasMoreTokens are only trusted when no swap
 * happened.
 */
public final class Tokenizer {

    private String delimiters;
    /* maxDelim stores the maximum char value in the delimiters String.
       It is used to short-circuit most searches of the delimiters String */
    private char maxDelim;

    // If returnDelims is true, the tokenizer will return delimiters as
    // return value. Otherwise the delimiters will be skipped.
    private boolean returnDelims;

    // length to iterate over.
    private int length;

    // current scan position in the input
    private int position = 0;

    // input is the input string
    private String input;

    // 若 peeked 是 true, nextPos 可能大于等于0
    // 这意味着 delimiters 可能会改变.
    // 因此在获取下一个字符串时，程序需要检查或者跳过delimiters
    private int nextPos = -1;
    private boolean peeked = false;

    /**
     * @param input      the input string
     * @param delimiters the delimiter characters
     */
    public Tokenizer(String input, String delimiters) {
        // 分割单词的分隔符 delimiters
        // returnDelims 是否使得返回delimiters
        this(input, delimiters, false);
    }

    /**
     * returnDelims is always false through the public constructor, so delimiters are skipped,
     * never returned as tokens.
     */
    private Tokenizer(String input, String delimiters, boolean returnDelims) {
        this.input = input;

        this.length = input.length();

        this.delimiters = delimiters;
        this.returnDelims = returnDelims;
        computeMaxDelim();
    }

    /**
     * @return true, if there are more tokens
     */
    public final boolean hasMoreTokens() {
        // Caches the first non-delimiter position so the next nextToken can reuse it without
        // rescanning.
        nextPos = skipDelimiters(position);
        if (nextPos < length) {
            return true;
        }
        return false;
    }

    /**
     * @return next token of the input string
     */
    public final String nextToken() {
        /*
         * 如果nextPos !=-1，那么由于建议而调用 hasMoreTokens
         * 这个时候 有可能出现 delimiters 改变了所以需要重新处理
         */
        position = (nextPos >= 0 && !peeked) ?
                nextPos : skipDelimiters(position);

        // 一旦我们使用了 nextPos，就需要重置掉，否则可能过失了一个字符
        peeked = false;
        // Clearing the cache here keeps a stale position from being reused by a later call.
        nextPos = -1;

        if (position >= length) {
            throw new NoSuchElementException();
        }

        int start = position;

        // Token ends at the first delimiter or at the end of input; the delimiter itself stays
        // unread for the next skip.
        position = scanToken(position);

        return input.substring(start, position);
    }

    /**
     * @return next token of the input string(until the new delimiters).
     */
    public final String nextTokenWithDelims(String delimiters) {
        // Setting peeked forces nextToken to rescan from position, since a cached nextPos was
        // found with the old delimiters.
        this.delimiters = delimiters;
        peeked = true;
        computeMaxDelim();
        return nextToken();
    }

    private int scanToken(int start) {
        int position = start;
        char ch;

        while (position < length) {
            ch = input.charAt(position);
            // Chars above maxDelim cannot be delimiters, so indexOf is skipped for them.
            if (ch <= maxDelim) {
                if (delimiters.indexOf(ch) >= 0) {
                    break;
                }
            }
            position++;
        }
        // With returnDelims, a token that starts on a delimiter becomes that single delimiter
        // char.
        if (returnDelims && (start == position)) {
            ch = input.charAt(position);
            if (ch <= maxDelim) {
                if (delimiters.indexOf(ch) >= 0) {
                    position++;
                }
            }
        }
        return position;
    }

    private void computeMaxDelim() {
        if (delimiters == null) {
            // Zero makes every char fail the cheap check except char 0.
            maxDelim = 0;
            return;
        }

        char m = 0;
        for (int i = 0; i < delimiters.length(); i++) {
            char ch = delimiters.charAt(i);
            if (m < ch) {
                m = ch;
            }
        }
        maxDelim = m;
    }

    /*
     * @param startPos, the position to start at
     */
    private int skipDelimiters(int startPos) {
        // Delimiters must be set before scanning; hasMoreTokens and nextToken both fail here on
        // null.
        if (delimiters == null)
            throw new NullPointerException();

        char ch;
        int position = startPos;
        while (position < length && !returnDelims) {
            ch = input.charAt(position);
            if (ch <= maxDelim) {
                if (delimiters.indexOf(ch) >= 0) {
                    position++;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return position;
    }
}
