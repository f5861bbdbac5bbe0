/*
 * Builds a health score panel with three parts: a row of coloured symptom bands with labels, a row
 * of key-index labels, and a pointer placed over the bands. setData stores the data, rebuilds both
 * rows from its lists, then positions the pointer. Sizing the key-index row and placing the
 * pointer both need the view's width, so while the width is zero those steps repost themselves to
 * run after layout. Band and pointer colours are looked up by position in HealthScoreConstant's
 * colour array, so the symptom count and the pointer index must stay within that array.
 */
package com.renbevan.tcjk.ui.health.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.renbevan.tcjk.R;
import com.renbevan.tcjk.ui.health.data.HealthScoreConstant;

import java.util.ArrayList;
import java.util.List;

public class HealthScoreView extends FrameLayout {

    private LayoutInflater layoutInflater;
    private LinearLayout llKeyIndexes;
    private LinearLayout llSymptoms;
    private View pointer;
    /**
     * Kept so that the width-based steps, including reposted retries, can read the symptom count.
     */
    private ScoreData scoreData;
    private Context context;

    public HealthScoreView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public HealthScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * defStyleAttr is not passed on; construction goes through the two-argument constructor.
     */
    public HealthScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Inflates health_score_layout straight into this FrameLayout and looks up the two rows and
     * the pointer, which every later step uses.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.health_score_layout,this);
        llKeyIndexes = findViewById(R.id.llKeyIndexes);
        llSymptoms = findViewById(R.id.llSymptoms);
        pointer = findViewById(R.id.pointer);
    }

    /**
     * 数据设置对外方法
     */
    public void setData(ScoreData scoreData){
        // Must be stored before the wrap calls because they divide by scoreData.symptoms.size(); a
        // null argument throws NullPointerException on the next line.
        this.scoreData = scoreData;
        wrapSymptoms(scoreData.getSymptoms());
        wrapKeyIndexes(scoreData.getKeyIndexes());
        wrapPointer(scoreData.pointerIndex,scoreData.intervalProgress);
    }

    /**
     * 装配症状控件
     */
    private void wrapSymptoms(List<String> list) {
        // Clearing first means calling setData again replaces the bands instead of appending to
        // them.
        llSymptoms.removeAllViews();
        for(int i = 0; i < list.size(); i++){
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 splits the row equally, so four symptoms get a quarter
            // each.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            //view
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_6)));
            // Band i takes colour i, which throws if there are more symptoms than colours.
            view.setBackgroundColor(HealthScoreConstant.getSymptomColors()[i]);
            linearLayout.addView(view);
            //textView
            AppCompatTextView appCompatTextView = new AppCompatTextView(context);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayoutParams.setMargins(0,context.getResources().getDimensionPixelSize(R.dimen.dp_8),0,0);
            appCompatTextView.setLayoutParams(linearLayoutParams);
            appCompatTextView.setTextColor(AppCompatResources.getColorStateList(context, R.color.colorC9C9C9));
            appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_12));
            appCompatTextView.setText(list.get(i));
            linearLayout.addView(appCompatTextView);


            llSymptoms.addView(linearLayout);
        }
    }

    /**
     * 装配关键指标控件
     */
    private void wrapKeyIndexes(List<String> indexList) {
        // Cleared so that reposted retries and repeated setData calls do not duplicate the labels.
        llKeyIndexes.removeAllViews();
        for(int i = 0; i < indexList.size(); i++){
            AppCompatTextView textView = new AppCompatTextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.colorC9C9C9));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_12));
            textView.setText(indexList.get(i));
            llKeyIndexes.addView(textView);
        }
        if(getWidth() > 0){
            // The segment width uses the symptom count, not the number of key indexes. For
            // example, a width of 400 with 4 symptoms gives segments of 100, so margins of 50
            // leave a 300-wide row that runs from the centre of the first band to the centre of
            // the last.
            double perWidth = getWidth()*1.0/scoreData.symptoms.size();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llKeyIndexes.getLayoutParams();
            lp.setMargins((int) (perWidth/2), 0,  (int) (perWidth/2), 0);
        }else{
            // Runs the whole method again after layout, labels included.
            post(()-> wrapKeyIndexes(indexList));
        }
    }

    /**
     * 装配指示器
     */
    private void wrapPointer(int index, double intervalProgress) {
        if(getWidth() > 0){
            double perWidth = getWidth()*1.0/scoreData.symptoms.size();
            // The pointer's left edge is the band start plus a fraction of one band, shifted left
            // by dp_6. For example, width 400, 4 symptoms, index 2 and progress 0.5 give 200 + 50
            // − dp_6.
            int LEFT = (int) (index*perWidth+perWidth*intervalProgress - context.getResources().getDimension(R.dimen.dp_6));
            Log.e("TAG","pointerIndex:"+index+",intervalProgress:"+intervalProgress+",LEFT:"+LEFT);
            // Negative offsets, such as index 0 with a small progress, are clamped to the left
            // edge.
            if(LEFT < 0) LEFT = 0;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pointer.getLayoutParams();
            // Offsets within dp_12 of the right edge are pinned to width − dp_12, so the left
            // margin never goes past that point.
            if(LEFT >= getWidth()-context.getResources().getDimension(R.dimen.dp_12)){
                lp.setMargins(getWidth()-(int)context.getResources().getDimension(R.dimen.dp_12), 0, 0, 0);
            }else{
                lp.setMargins(LEFT, 0,0,0);
            }
            pointer.setLayoutParams(lp);
            Drawable drawable = pointer.getBackground();
            // The outline takes the colour of the pointed-at band, but only when the background is
            // a GradientDrawable; any other background is left as it is.
            if(drawable instanceof GradientDrawable){
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                gradientDrawable.setStroke((int) context.getResources().getDimension(R.dimen.dp_2),HealthScoreConstant.getSymptomColors()[index]);
            }
        }else{
            // Until layout gives a width, placement is deferred and tried again with the same
            // arguments.
            post(() -> wrapPointer(index, intervalProgress));
        }
    }


    /**
     * 数据类
     */
    public static class ScoreData{
        private ArrayList<String> symptoms;
        private ArrayList<String> keyIndexes;
        /**
         * Multiplied by one band's width, so 0 puts the pointer at the band start and 0.5 at its
         * middle.
         */
        private double intervalProgress;
        /**
         * Chooses both the band the pointer sits over and the colour of its outline.
         */
        private int pointerIndex;
        public ScoreData(ArrayList<String> symptoms, ArrayList<String> keyIndexes, double intervalProgress,int pointerIndex){
            this.symptoms = symptoms;
            this.keyIndexes = keyIndexes;
            this.intervalProgress = intervalProgress;
            this.pointerIndex = pointerIndex;
        }

        public ArrayList<String> getSymptoms() {
            return symptoms;
        }

        /**
         * Setters only change fields; the view changes only when setData is called.
         */
        public void setSymptoms(ArrayList<String> symptoms) {
            this.symptoms = symptoms;
        }

        public ArrayList<String> getKeyIndexes() {
            return keyIndexes;
        }

        public void setKeyIndexes(ArrayList<String> keyIndexes) {
            this.keyIndexes = keyIndexes;
        }

        public double getIntervalProgress() {
            return intervalProgress;
        }

        public void setIntervalProgress(double intervalProgress) {
            this.intervalProgress = intervalProgress;
        }

        public int getPointerIndex() {
            return pointerIndex;
        }

        public void setPointerIndex(int pointerIndex) {
            this.pointerIndex = pointerIndex;
        }
    }
}
