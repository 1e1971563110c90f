/*
 * Shows the search hits inside one document. Each row gets an icon by hit type, an optional
 * position label, and the snippet with its matches colored. HighlightsAdapter fills items and sets
 * currentGame before notifying, and binding reads currentGame. Taps call back to the listener,
 * cast to HighlightsAdapter, with a start position derived from the hit's time.
 */
package app.ui.highlights;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.assets.ui.FontManager;
import app.document.launcher.DocumentOpener;
import app.model.ContentItem2;
import app.model.SearchItem;
import app.model.ThemeSettings;

import com.bizfit.geppsac.R;

import app.util.StringUtils;

import types.DocumentType;

import java.util.ArrayList;

import images.ImageLoader;

public final class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<SearchItem> items;
    public final ResultClickListener listener;
    /**
     * Document the hits belong to; page and offset hits dereference it while binding.
     */
    public ContentItem2 currentGame;
    public ThemeSettings prefs;

    public ResultsAdapter(Context context, ResultClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        prefs = ThemeSettings.getInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_es_result, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchItem item = items.get(position);
        ResultHolder h = (ResultHolder)holder;
        // An unrecognised type leaves -1, which is still passed to the image loader.
        int iconRes = -1;
        Integer time = item.time;
        String type = item.type;
        // Hidden by default, because holders are recycled.
        h.timeMark.setVisibility(View.GONE);
        switch (type) {
            case "content_by_pages":
                iconRes = R.drawable.ico_finder_text;
                break;
            case "content_ocr":
                iconRes = R.drawable.ico_finder_image;
                break;
            case "content_html":
                iconRes = R.drawable.ico_finder_text;
                break;
            case "content_ocr_offsets":
            case "content_speech_offsets":
                iconRes = R.drawable.ico_finder_video;
                // Offset hits use the video icon unless the document is audio.
                if (currentGame.getType() == DocumentType.AUDIO) {
                    iconRes = R.drawable.ico_finder_audio;
                }
                break;
        }
        ImageLoader.with(context).load(iconRes).into(h.iconType);
        if (type.equals("content_by_pages") || type.equals("content_ocr")) {
            // null or -1 means no label. For gallery documents the label is one higher, so time 0
            // shows "1". A tap passes the raw time, or 0 when it is null.
            if (time != null && time != -1) {
                Integer showTime = time;
                if (currentGame.getType().equals(DocumentType.GALLERY)) {
                    showTime++;
                }
                h.timeMark.setVisibility(View.VISIBLE);
                h.timeMark.setText(Integer.toString(showTime));
            }
            h.root.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Integer t = item.time;
                    ((HighlightsAdapter) listener).openResult(currentGame, t == null ? 0 : t);
                }
            });
        } else if (type.equals("content_ocr_offsets") || type.equals("content_speech_offsets")) {
            if (time != null) {
                h.timeMark.setVisibility(View.VISIBLE);
                // Offset times are in seconds and are multiplied by 1000 for formatDuration, so 75
                // becomes 75000.
                h.timeMark.setText(DocumentOpener.formatDuration(time * 1000));
            }
            h.root.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Integer t = item.time;
                    // The tap starts three seconds before the hit, never below zero, in
                    // milliseconds: time 10 gives 7000 and time 2 gives 0.
                    int offset = t != null ? Math.max(0, t - 3) * 1000 : 0;
                    ((HighlightsAdapter) listener).openResult(currentGame, offset);
                }
            });
        } else {
            // Other types open at position 0.
            h.root.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((HighlightsAdapter) listener).openResult(currentGame, 0);
                }
            });
        }
        if (!StringUtils.isEmpty(item.text)) {
            // Whitespace runs collapse, a leading cut-off tag end and a trailing unclosed tag are
            // dropped, and em tags are masked so that stripping the remaining tags keeps them. The
            // masks then become colored font tags. Traced: "ss'>A  <b>cat</b> <em>dog</em> <i"
            // becomes "A cat <font color='…'>dog</font>".
            String str = item.text.replaceAll("\\s+", " ").replaceAll("^[^<]*>", "").
                    replaceAll("<[^>]*$", "").
                    replaceAll("<em>", "%em%").
                    replaceAll("</em>", "%/em%").
                    replaceAll("<.*?>", "").
                    replace("%em%", "<font color='" + prefs.getHighlightColor() + "'>").
                    replace("%/em%", "</font>").
                    trim();
            h.content.setText(Html.fromHtml(str));
            h.content.setVisibility(View.VISIBLE);
        } else {
            h.content.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ResultHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView iconType;
        public TextView timeMark;
        public TextView content;

        public ResultHolder(View view) {
            super(view);
            root = view;
            timeMark = view.findViewById(R.id.time_mark);
            iconType = view.findViewById(R.id.icon_type);
            // Labels use the medium face and snippets the italic face from the shared FontManager.
            timeMark.setTypeface(FontManager.getInstance().medium);
            content = view.findViewById(R.id.content);
            content.setTypeface(FontManager.getInstance().italic);
        }
    }
}
