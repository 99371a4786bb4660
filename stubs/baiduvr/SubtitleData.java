// Stand-in for the VR player SDK's subtitle record (baiduvr): one line of timed text.
package baiduvr;

public class SubtitleData {

    private final String text;

    public SubtitleData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
