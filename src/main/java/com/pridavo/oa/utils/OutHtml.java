/*
 * Strips markup in three regex passes and then trims: script blocks, then style blocks, then any
 * remaining tag.
 */
package com.pridavo.oa.utils;

import java.util.regex.Pattern;

/**
 * 去掉正文里的 HTML 标签
 */
public class OutHtml {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 删除 script、style 块和所有标签，只留文字；&amp;nbsp; 等实体原样保留
     */
    public static String delHTMLTag(String htmlStr) {
        // Script and style blocks go first so their contents are removed too; the generic tag pass
        // alone would leave their code text behind. The lazy match stops at the first closing tag,
        // even across lines.
        htmlStr = SCRIPT.matcher(htmlStr).replaceAll("");
        htmlStr = STYLE.matcher(htmlStr).replaceAll("");
        // Example: "<p>a&nbsp;b</p><script>x()</script>" becomes "a&nbsp;b". A '<' with no later
        // '>' stays in the text.
        htmlStr = TAG.matcher(htmlStr).replaceAll("");
        return htmlStr.trim();
    }
}
