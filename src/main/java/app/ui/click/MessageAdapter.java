package app.ui.click;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.List;

import app.document.ui.DocumentRepository;
import app.model.ChatMessage;
import app.model.ContentItem2;
import app.model.SettingsData;
import logging.DateFormatter;

/**
 * The messages of a chat room (ChatActivity), oldest first: own messages on the right, the others'
 * on the left. Type 2 messages share a document of the app (its image opens it), type 3 messages a
 * document the user uploaded (its thumbnail opens the image, media or web viewer); their caption is
 * the message text. The day is shown above the first message of each day.
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    public final Context context;
    public final ArrayList<ChatMessage> items = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /** Shows these messages instead of the current ones. */
    public final void setItems(List<ChatMessage> messages) {
        items.clear();
        items.addAll(messages);
        notifyDataSetChanged();
    }

    /** An older page was put at the start of items: everything is bound again. */
    public final void notifyInserted() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        ChatMessage message = items.get(position);
        ChatMessage previous = position > 0 ? items.get(position - 1) : null;
        boolean own = message.isOwnMessage();
        // Consecutive messages of the same sender are grouped (a narrower bubble corner).
        boolean grouped = previous != null && previous.getUserId() != null && previous.getUserId().equals(message.getUserId());

        String day = message.getSentDate() != null ? DateFormatter.formatDate(context, message.getSentDate().getTime()) : "";
        String previousDay = previous != null && previous.getSentDate() != null ? DateFormatter.formatDate(context, previous.getSentDate().getTime()) : null;
        holder.dateText.setText(day);
        holder.dateText.setVisibility(!day.isEmpty() && !day.equals(previousDay) ? View.VISIBLE : View.GONE);
        holder.timeText.setText(message.getSentDate() != null ? DateFormatter.formatTime(context, message.getSentDate().getTime()) : "");

        holder.row.setGravity(own ? Gravity.END : Gravity.START);
        holder.bubble.setBackgroundResource(own ? R.drawable.bg_chat_message_own : R.drawable.bg_chat_message_other);

        String text = message.getText();
        boolean hasCaption = text != null && !text.trim().isEmpty();
        holder.text.setText(text);
        holder.text.setVisibility(hasCaption ? View.VISIBLE : View.GONE);

        holder.image.setVisibility(View.GONE);
        holder.image.setOnClickListener(null);
        Integer type = message.getType();
        if (type != null && type == 2 && message.getDocumentId() != null) {
            // A document of the app: shown when it is known here, opened like from a list.
            ContentItem2 content = DocumentRepository.getInstance().getDocument(Long.parseLong(message.getDocumentId()));
            if (content != null) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setOnClickListener(new CalendarOrTaskClickListener(this, content, 0));
                holder.image.post(new ImageLoadRunnable(this, content, message, grouped, new ImageCallback(holder.image)));
            }
        } else if (type != null && type == 3) {
            // An uploaded document: its data comes with GET_USER_DOCUMENT (ChatResponseTask).
            SettingsData document = message.userDocument;
            if (document != null) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setOnClickListener(new DocumentClickListener(this, document, 0));
                holder.image.post(new ThumbnailLoadRunnable(this, document, message, hasCaption, grouped, new ImageCallback(holder.image)));
            }
        }
    }

    /** Where a message's picture is loaded. */
    public static final class ImageCallback {
        public final ImageView target;

        public ImageCallback(ImageView target) {
            this.target = target;
        }
    }

    public static final class MessageHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final LinearLayout row;
        public final View bubble;
        public final ImageView image;
        public final TextView text;
        public final TextView timeText;

        public MessageHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.chat_message_date);
            row = itemView.findViewById(R.id.chat_message_row);
            bubble = itemView.findViewById(R.id.chat_message_bubble);
            image = itemView.findViewById(R.id.chat_message_image);
            text = itemView.findViewById(R.id.chat_message_text);
            timeText = itemView.findViewById(R.id.chat_message_time);
        }
    }
}
