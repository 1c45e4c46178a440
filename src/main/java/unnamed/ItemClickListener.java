/*
 * Click listener whose kind selects the owner and item types and the callback to invoke. Kind 0
 * handles a category row: the owner is the view holder and the item is its adapter, reversing the
 * roles used by the other kinds. Kinds 1 to 5 call the click callback of a channel adapter, EPG
 * view, episode adapter, profile adapter or search screen with the item, and any other kind calls
 * the search result adapter's callback.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.model.Channel;
import com.welmetro.media.model.Episode;
import com.welmetro.media.model.UserProfile;
import com.welmetro.media.search.SearchFilter;
import com.welmetro.media.search.SearchResult;
import com.welmetro.media.ui.adapters.CategoryAdapter;
import com.welmetro.media.ui.adapters.ChannelAdapter;
import com.welmetro.media.ui.adapters.EpisodeAdapter;
import com.welmetro.media.ui.adapters.ProfileAdapter;
import com.welmetro.media.ui.adapters.SearchResultAdapter;
import com.welmetro.media.ui.epg.EpgView;
import com.welmetro.media.ui.search.SearchActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object item;
    public final Object owner;

    public ItemClickListener(Object owner, int kind, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CategoryAdapter.ViewHolder holder = (CategoryAdapter.ViewHolder) this.owner;
                CategoryAdapter adapter = (CategoryAdapter) this.item;
                // The position is read at click time rather than stored, because rows can move
                // after the listener is attached.
                int pos = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder is not bound to a row, so the click is ignored
                // instead of indexing the list with -1.
                if (pos != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    // Sound, selection update and callback run in this order, so the category is
                    // marked selected before the callback sees it.
                    com.welmetro.media.util.SoundManager.Companion.getInstance(holder.itemView.getContext()).playSelect();
                    adapter.setSelectedPosition(pos);
                    adapter.getOnCategoryClick().invoke(adapter.getCategories().get(pos));
                }
                return;
            case 1:
                ((ChannelAdapter) this.owner).getOnItemClick().invoke(this.item);
                return;
            case 2:
                ((EpgView) this.owner).notifyChannelProgramClicked((Channel) this.item);
                return;
            case 3:
                ((EpisodeAdapter) this.owner).getOnEpisodeClick().invoke((Episode) this.item);
                return;
            case 4:
                ((ProfileAdapter) this.owner).getOnProfileClick().invoke((UserProfile) this.item);
                return;
            case 5:
                ((SearchActivity) this.owner).setActiveFilter((SearchFilter) this.item);
                return;
            default:
                ((SearchResultAdapter) this.owner).getOnResultClick().invoke((SearchResult) this.item);
                return;
        }
    }
}
