/*
 * Expands or collapses a section on click. It flips the collapsed flag of each non-section item
 * whose tag id equals the section id, then has the adapter redraw every row. The listener must be
 * a SmartListAdapter.
 */
package app.feed.post;

import android.view.View;

import app.home.list.SmartListAdapter;
import app.model.ContentItem2;
import app.model.Section;
import app.model.Tag;
import types.DocumentType;

import java.util.ArrayList;

public final class SectionToggleListener implements View.OnClickListener {
    public final DocumentItemViewHolder.ItemActionListener listener;
    public final Section section;

    @Override
    public final void onClick(View v) {
        DocumentItemViewHolder.ItemActionListener listener2 = this.listener;
        Long sectionId = this.section.getId();
        SmartListAdapter adapter = (SmartListAdapter) listener2;
        // Toggle every non-section item that belongs to this section.
        for (ContentItem2 item : (ArrayList<ContentItem2>) adapter.items) {
            if (!item.getType().equals(DocumentType.SECTION)) {
                Tag tag = item.tag;
                // Items with no tag, or a tag without an id, are skipped. equals compares Long
                // values, so ids match by value.
                if (tag != null && tag.getId() != null && item.tag.getId().equals(sectionId)) {
                    // XOR with true inverts each flag, so a second click restores every item. An
                    // item that was out of step with its neighbours stays out of step.
                    item.collapsed ^= true;
                }
            }
        }
        // All rows are redrawn, because which positions changed isn't tracked.
        adapter.notifyDataSetChanged();
    }

    public SectionToggleListener(DocumentItemViewHolder.ItemActionListener listener2, Section section2) {
        this.listener = listener2;
        this.section = section2;
    }
}
