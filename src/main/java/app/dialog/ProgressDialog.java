/*
 * Shows download progress by wrapping a ProgressBar and a percent label, and accepts settings both
 * before and after those views exist. Once onCreate has found the bar, each setter writes to it
 * directly. Before that, values go into pending fields, which onCreate replays through the same
 * setters. Changes to max, progress or increment then post a message to a Handler, which sets the
 * label to progress over max as a bold whole-number percent. The handler is created in onCreate,
 * so no label refresh happens before then.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinonia.xbd.R;

import java.text.NumberFormat;

public class ProgressDialog extends Dialog{


    /**
     * Null until onCreate; every setter checks it to choose between the bar and the pending
     * fields.
     */
    private ProgressBar progressBar;

    private TextView progressPercent;

    // Values set before the views exist; applied in onCreate
    private int pendingMax;
    private int pendingProgress;
    /**
     * Sum of the increments requested before onCreate, applied once after the pending progress.
     */
    private int pendingIncrement;

    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private boolean indeterminate;

    /**
     * No fraction digits, so the label always shows a whole percent, for example 25%.
     */
    private NumberFormat percentFormat;

    private Handler handler;

    public ProgressDialog(Context context) {
        super(context);
        initPercentFormat();
    }


    public static ProgressBar getProgressBar(ProgressDialog dialog) {
        return dialog.progressBar;
    }

    public static NumberFormat getPercentFormat(ProgressDialog dialog) {
        return dialog.percentFormat;
    }


    public static TextView getProgressPercent(ProgressDialog dialog) {
        return dialog.progressPercent;
    }

    private void initPercentFormat() {
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }


    // Posts a single pending refresh of the percent label
    private void scheduleUpdate() {
        // hasMessages(0) merges bursts: many updates before the handler runs produce a single
        // refresh that reads the latest values.
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Returns the bar's value once the bar exists, otherwise the stored pending value.
     */
    public int getMax2() {
        if (progressBar != null) {
            return progressBar.getMax();
        }
        return pendingMax;
    }


    public int getProgress2() {
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return pendingProgress;
    }

    /**
     * Before onCreate, increments add up: two calls with 10 leave pendingIncrement at 20.
     */
    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            scheduleUpdate();
        } else {
            pendingIncrement += diff;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            // The stored flag is replayed unconditionally in onCreate, so false is applied as well
            // as true.
            this.indeterminate = indeterminate;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            this.indeterminateDrawable = d;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            scheduleUpdate();
        } else {
            pendingMax = max;
        }
    }

    public void setProgress(int value) {
        if (progressBar != null) {
            progressBar.setProgress(value);
            scheduleUpdate();
        } else {
            pendingProgress = value;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_download_progress);
        // The no-argument Handler binds to the looper of the thread running onCreate, so label
        // updates run on that thread.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = getProgressBar(ProgressDialog.this).getProgress();
                int max = getProgressBar(ProgressDialog.this).getMax();
                if (getPercentFormat(ProgressDialog.this) != null) {
                    // Example: progress 50 of max 200 gives 0.25, which is formatted as 25%.
                    double percent = (double) progress / (double) max;
                    SpannableString tmp = new SpannableString(getPercentFormat(ProgressDialog.this).format(percent));
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getProgressPercent(ProgressDialog.this).setText(tmp);
                } else {
                    getProgressPercent(ProgressDialog.this).setText("");
                }
            }
        };
        progressBar = findViewById(R.id.progress);
        progressPercent = findViewById(R.id.progress_percent);
        // Only positive pending numbers are replayed, so a zero leaves the bar as the layout
        // defines it.
        if (pendingMax > 0) {
            setMax(pendingMax);
        }
        if (pendingProgress > 0) {
            setProgress(pendingProgress);
        }
        // The increment is applied after progress, so pending progress 30 plus a pending increment
        // of 10 gives 40.
        if (pendingIncrement > 0) {
            incrementProgressBy(pendingIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        // Replayed unconditionally; the scheduleUpdate after it refreshes the label even when no
        // numbers were pending.
        setIndeterminate(indeterminate);
        scheduleUpdate();
        super.onCreate(savedInstanceState);
    }

}
