/*
 * Stand-in for giraffeplayer2's player view, which no registry serves: it keeps the path that it
 * is given and renders nothing.
 */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private String videoPath;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
