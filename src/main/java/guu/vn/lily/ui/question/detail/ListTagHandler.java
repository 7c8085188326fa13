/*
 * Turns HTML li tags into tab-indented bullets while Utils.fromHtml parses answer text.
 */
package guu.vn.lily.ui.question.detail;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    /**
     * Per-instance state that alternates with each li tag, so one handler must serve a single
     * parse from its start.
     */
    boolean first = true;

    @Override
    public void handleTag(boolean opening, String tag,
                          Editable output, XMLReader xmlReader) {
        if (tag.equals("li")) {
            char lastChar = 0;
            if (output.length() > 0) {
                lastChar = output.charAt(output.length() - 1);
            }
            // toggles per tag so the bullet is only added on the opening <li>
            if (first) {
                // A bullet always starts on a new line: after "Intro" the output becomes
                // "Intro\n\t•  ", and after "Intro\n" only "\t•  " is appended.
                if (lastChar == '\n') {
                    output.append("\t•  ");
                } else {
                    output.append("\n\t•  ");
                }
                first = false;
            } else {
                first = true;
            }
        }
    }
}
