/*
 * Declares the widgets of a quiz screen as no-argument accessors, grouped by widget type. The
 * groups are plain views, view groups, text views, a text field, seek bars, progress bars, a
 * surface view, many image views, and several custom widgets such as a circular progress bar, a
 * scroll layout, a zoomable image and an answers scroll view. Two void methods, reset and release,
 * take no arguments, and their effect rests entirely with the implementing class. Within each
 * group the numbered accessors are listed in text order, so textView10 comes after textView1 and
 * before textView2.
 */
package app.quiz.ui;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeren.pelriren.custom.CircularProgressBar;
import com.zenmeren.pelriren.custom.RelativeScrollLayout;
import com.zenmeren.pelriren.custom.ZoomableImageView;
import com.zenmeren.pelriren.play.custom.CustomAnswersScrollView;

import java.util.List;

public interface QuizViews {
    void reset();

    void release();

    /**
     * Hands out buttons as one list, separate from the single button1 accessor further down;
     * whether the list includes that button is up to the implementation.
     */
    List<Button> buttons();

    CircularProgressBar circularProgressBar();

    EditText editText1();

    RelativeScrollLayout relativeScrollLayout();

    SeekBar seekBar1();

    SeekBar seekBar2();

    SurfaceView surfaceView();

    TextView textView1();

    TextView textView10();

    TextView textView2();

    TextView textView3();

    TextView textView4();

    TextView textView5();

    TextView textView6();

    TextView textView7();

    TextView textView8();

    TextView textView9();

    View view1();

    View view10();

    View view11();

    View view12();

    View view2();

    View view3();

    View view4();

    View view5();

    View view6();

    View view7();

    View view8();

    View view9();

    ViewGroup viewGroup1();

    ViewGroup viewGroup10();

    ViewGroup viewGroup11();

    ViewGroup viewGroup12();

    ViewGroup viewGroup13();

    ViewGroup viewGroup14();

    ViewGroup viewGroup15();

    ViewGroup viewGroup16();

    ViewGroup viewGroup17();

    ViewGroup viewGroup18();

    ViewGroup viewGroup19();

    ViewGroup viewGroup2();

    ViewGroup viewGroup20();

    ViewGroup viewGroup21();

    ViewGroup viewGroup22();

    ViewGroup viewGroup23();

    ViewGroup viewGroup24();

    ViewGroup viewGroup25();

    ViewGroup viewGroup26();

    ViewGroup viewGroup27();

    ViewGroup viewGroup3();

    ViewGroup viewGroup4();

    ViewGroup viewGroup5();

    ViewGroup viewGroup6();

    ViewGroup viewGroup7();

    ViewGroup viewGroup8();

    ViewGroup viewGroup9();

    /**
     * The only accessor typed as the custom zoomable image view; all the numbered image accessors
     * return plain ImageView.
     */
    ZoomableImageView zoomableImageView();

    ImageView imageView1();

    ImageView imageView10();

    ImageView imageView11();

    ImageView imageView12();

    ImageView imageView13();

    ImageView imageView14();

    ImageView imageView15();

    ImageView imageView16();

    ImageView imageView17();

    ImageView imageView18();

    ImageView imageView19();

    ImageView imageView2();

    ImageView imageView20();

    ImageView imageView21();

    ImageView imageView22();

    ImageView imageView23();

    ImageView imageView24();

    ImageView imageView25();

    ImageView imageView26();

    ImageView imageView27();

    ImageView imageView28();

    ImageView imageView29();

    ImageView imageView3();

    ImageView imageView30();

    ImageView imageView31();

    ImageView imageView32();

    ImageView imageView33();

    ImageView imageView34();

    ImageView imageView35();

    ImageView imageView36();

    ImageView imageView37();

    ImageView imageView38();

    ImageView imageView39();

    ImageView imageView4();

    ImageView imageView40();

    ImageView imageView41();

    ImageView imageView42();

    ImageView imageView43();

    ImageView imageView44();

    ImageView imageView45();

    ImageView imageView46();

    ImageView imageView5();

    ImageView imageView6();

    ImageView imageView7();

    ImageView imageView8();

    ImageView imageView9();

    Button button1();

    /**
     * Five numbered progress bars sit here, apart from the circular progress bar declared near the
     * top.
     */
    ProgressBar progressBar1();

    ProgressBar progressBar2();

    ProgressBar progressBar3();

    ProgressBar progressBar4();

    ProgressBar progressBar5();

    /**
     * The last accessor and the only type taken from the play custom package.
     */
    CustomAnswersScrollView answersScrollView();
}
