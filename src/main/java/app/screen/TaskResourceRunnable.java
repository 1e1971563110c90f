/*
 * Runs one of two jobs, chosen by kind. Kind 0 takes a task detail screen and a document answer,
 * raises the screen's resource counter and fills the matching one of eleven resource slots with
 * the document. Any other kind treats target as a map entry and hands the payload, as an Event, to
 * the listener held in the entry's key. Target and payload are plain objects, so the caller must
 * pair each kind with the matching types or the casts throw.
 */
package app.screen;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;

import events.Event;
import events.EventListener;
import app.model.ContentItem2;
import app.responses.DocumentResponse;

import java.util.Map;

/**
 * Shows the next task resource, or passes the payload to the entry's listener.
 */
public final class TaskResourceRunnable implements Runnable{

	/**
	 * For kind 0 this is the task detail screen; for any other kind it is a Map.Entry whose key is
	 * the listener.
	 */
	public final Object target;
	public final Object payload;
	/**
	 * 0 selects the resource slot job, and every other value selects event delivery.
	 */
	public final int kind;

	public TaskResourceRunnable(final Object target, final Object payload, final int kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public void run() {
		switch(kind) {
			case 0:
				{
					// A target of another type throws here, before the counter changes.
					final TaskDetailActivity o = (TaskDetailActivity) target;
					final DocumentResponse r = (DocumentResponse) payload;
					final ContentItem2 resource = r.document;
					// An answer without a document fills no slot.
					if (resource == null) {
						break;
					}

					// The counter is raised before the switch, so the first document fills slot
					// 101 and the third fills slot 103. A null document leaves earlier and so
					// takes no number.
					switch (++o.resourceCount) {
						case 1:
							// Each slot gets its own layout, image, title, type icon and duration
							// views, all found by id on the screen.
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource101),
									(ImageView) o.findViewById(R.id.image_view_resources_image101),
									(TextView) o.findViewById(R.id.text_view_resources_title101),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type101),
									(TextView) o.findViewById(R.id.text_view_resources_duration101));
							break;
						case 2:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource102),
									(ImageView) o.findViewById(R.id.image_view_resources_image102),
									(TextView) o.findViewById(R.id.text_view_resources_title102),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type102),
									(TextView) o.findViewById(R.id.text_view_resources_duration102));
							break;
						case 3:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource103),
									(ImageView) o.findViewById(R.id.image_view_resources_image103),
									(TextView) o.findViewById(R.id.text_view_resources_title103),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type103),
									(TextView) o.findViewById(R.id.text_view_resources_duration103));
							break;
						case 4:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource104),
									(ImageView) o.findViewById(R.id.image_view_resources_image104),
									(TextView) o.findViewById(R.id.text_view_resources_title104),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type104),
									(TextView) o.findViewById(R.id.text_view_resources_duration104));
							break;
						case 5:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource105),
									(ImageView) o.findViewById(R.id.image_view_resources_image105),
									(TextView) o.findViewById(R.id.text_view_resources_title105),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type105),
									(TextView) o.findViewById(R.id.text_view_resources_duration105));
							break;
						case 6:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource106),
									(ImageView) o.findViewById(R.id.image_view_resources_image106),
									(TextView) o.findViewById(R.id.text_view_resources_title106),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type106),
									(TextView) o.findViewById(R.id.text_view_resources_duration106));
							break;
						case 7:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource107),
									(ImageView) o.findViewById(R.id.image_view_resources_image107),
									(TextView) o.findViewById(R.id.text_view_resources_title107),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type107),
									(TextView) o.findViewById(R.id.text_view_resources_duration107));
							break;
						case 8:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource108),
									(ImageView) o.findViewById(R.id.image_view_resources_image108),
									(TextView) o.findViewById(R.id.text_view_resources_title108),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type108),
									(TextView) o.findViewById(R.id.text_view_resources_duration108));
							break;
						case 9:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource109),
									(ImageView) o.findViewById(R.id.image_view_resources_image109),
									(TextView) o.findViewById(R.id.text_view_resources_title109),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type109),
									(TextView) o.findViewById(R.id.text_view_resources_duration109));
							break;
						case 10:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource110),
									(ImageView) o.findViewById(R.id.image_view_resources_image110),
									(TextView) o.findViewById(R.id.text_view_resources_title110),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type110),
									(TextView) o.findViewById(R.id.text_view_resources_duration110));
							break;
						case 11:
							o.showResource(resource, (ConstraintLayout) o.findViewById(R.id.layout_resources_resource111),
									(ImageView) o.findViewById(R.id.image_view_resources_image111),
									(TextView) o.findViewById(R.id.text_view_resources_title111),
									(ImageView) o.findViewById(R.id.image_view_resources_icon_type111),
									(TextView) o.findViewById(R.id.text_view_resources_duration111));
							break;
						// From the twelfth document on, the counter still grows, but no slot is
						// filled and the document is not shown.
						default:
							break;
					}
				}
				break;
			default:
				{
					// A target that is not a Map.Entry throws on this cast; a key of the wrong
					// type throws only when it is read on the next line.
					@SuppressWarnings("unchecked")
					final Map.Entry<EventListener, Event> entry =
							(Map.Entry<EventListener, Event>) target;
						final EventListener _this = entry.getKey();
						// The entry's own value is not used; the event delivered is the payload.
						final Event req = (Event) payload;
					// The listener runs on whatever thread runs this runnable.
					_this.onEvent(req);
				}
				break;
		}
	}
}
