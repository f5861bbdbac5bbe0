// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): the published view decodes GIFs in
// native code, which can't load under Robolectric. This one is a plain ImageView: it shows what it is given
// (the app plays animated images through Glide).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
