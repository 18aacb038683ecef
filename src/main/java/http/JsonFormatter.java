/*
 * Pretty-prints JSON text without parsing it. readToken splits the input into structural
 * characters, quoted strings and bare values. format rebuilds the text with a newline and one tab
 * per nesting level, padding every key to the widest key anywhere in the document so the colons
 * line up.
 */
package http;

import java.util.ArrayList;

public class JsonFormatter {

    public static String format(String json) {

        // Null or blank input yields an empty string.
        if (json == null || json.trim().length() == 0) return "";
        ArrayList<String> tokens = new ArrayList<String>();
        String rest = json;
        while (rest.length() > 0) {
            String token = readToken(rest);
            // Only the returned characters are consumed; a delimiter that ended a value stays at
            // the front of rest and comes back as its own token.
            rest = rest.substring(token.length());
            token = token.trim();
            tokens.add(token);
        }
        int keyLen = 0;
        for (int i = 0; i < tokens.size(); i++) {
            // Widths are byte counts in the platform default charset, so keys with multibyte
            // characters are padded by bytes, not by displayed characters.
            int contentLen = tokens.get(i).getBytes().length;
            if (contentLen > keyLen && i < tokens.size() - 1 && tokens.get(i + 1).equals(":")) {

                keyLen = contentLen;
            }
        }
        StringBuilder buf = new StringBuilder();
        int depth = 0;
        for (int j = 0; j < tokens.size(); j++) {
            String token = tokens.get(j);
            if (token.equals(",")) {
                buf.append(token);
                appendIndent(buf, depth, "\t");
            } else if (token.equals(":")) {
                buf.append(" ");
                buf.append(token);
                buf.append(" ");
            } else if (token.equals("{")) {
                String nextToken = tokens.get(j + 1);
                if (nextToken.equals("}")) {
                    // Empty object or array: the closing token is skipped and no indent level is
                    // opened.
                    j++;
                    buf.append("{ }");
                } else {
                    depth++;
                    buf.append(token);
                    appendIndent(buf, depth, "\t");
                }
            } else if (token.equals("}")) {
                depth--;
                appendIndent(buf, depth, "\t");
                buf.append(token);
            } else if (token.equals("[")) {
                String nextToken = tokens.get(j + 1);
                if (nextToken.equals("]")) {
                    j++;
                    buf.append("[ ]");
                } else {
                    depth++;
                    buf.append(token);
                    appendIndent(buf, depth, "\t");
                }
            } else if (token.equals("]")) {
                depth--;
                appendIndent(buf, depth, "\t");
                buf.append(token);
            } else {
                // For input {"a":1,"bb":2} keyLen is 4, so "a" gets one space of padding and its
                // colon lines up with the one after "bb".
                buf.append(token);
                if (j < tokens.size() - 1 && tokens.get(j + 1).equals(":")) {
                    int n = keyLen - token.getBytes().length;
                    if (n > 0) {
                        for (int k = 0; k < n; k++) {
                            buf.append(" ");
                        }
                    }
                }
            }
        }
        return buf.toString();
    }

    private static void appendIndent(StringBuilder buf, int count, String indent) {

        buf.append("\n");
        for (int i = 0; i < count; i++) buf.append(indent);
    }

    private static String readToken(String text) {

        StringBuilder sb = new StringBuilder();
        boolean inQuotes = false;
        while (text.length() > 0) {
            String ch = text.substring(0, 1);
            text = text.substring(1);
            // Delimiters inside quotes stay as text; a delimiter outside quotes is returned alone
            // only when nothing but whitespace precedes it.
            if (!inQuotes && (ch.equals(":") || ch.equals("{") || ch.equals("}") || ch.equals("[") || ch.equals("]") || ch.equals(","))) {
                if (sb.toString().trim().length() == 0) {
                    sb.append(ch);
                }
                break;
            } else if (ch.equals("\\")) {
                sb.append(ch);
                sb.append(text.substring(0, 1));
                text = text.substring(1);
            } else if (ch.equals("\"")) {
                sb.append(ch);
                // The closing quote ends the token at once, so a whole string value is one token.
                if (inQuotes) {
                    break;
                }
                inQuotes = true;
            } else {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
}
