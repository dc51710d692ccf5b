/*
 * Gathers the finished pictures once, when the view is created, by walking the parsed slides of
 * every listed story, and shows them in a two-column grid. Each cell loads its saved image file
 * and, on tap, decodes it and posts it with its level on the default EventBus. The list is not
 * rebuilt while the view lives, so a picture finished later appears the next time the view is
 * created.
 */
package favorites;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.model.Level;
import com.jalsario.premium.coloring.book.model.Slide;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.holders.BitmapLevelPair;

/**
 * The profile's favourites tab: the pictures the user has finished, newest story first as the
 * stories list orders them. Tapping one opens it large (the host shows ViewImageDialog for a
 * BitmapLevelPair, as for a preview tapped in the slide list).
 */
public class FragmentFavorites extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.favoritesRecyclerView);
        TextView emptyText = view.findViewById(R.id.favoritesEmptyText);

        // Levels keep the story list's order, then each story's slide order.
        List<Level> levels = new ArrayList<>();
        for (BaseStory listed : AmazonApi.getInstance().loadStoryList()) {
            // The list's stories carry no slides; the parsed story has them.
            BaseStory story = listed == null ? null : AmazonApi.getInstance().getStory(listed.getId());
            if (story == null || story.getSlides() == null) {
                continue;
            }
            for (Slide slide : story.getSlides()) {
                // A slide that yields no level is skipped. A level needs both the finished mark
                // and a saved image file, so a finished level whose image is missing is left out.
                Level level = slide.toLevel();
                if (level != null && DataManager.getInstance().isLevelFinished(level)
                        && DataManager.getInstance().getLevelImageFile(level) != null) {
                    levels.add(level);
                }
            }
        }
        // The empty text is shown only when no story produced a finished picture.
        emptyText.setVisibility(levels.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new PictureAdapter(levels));
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the RecyclerView drop its cells with the view, while the
        // fragment itself may live on.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    private static class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Level> levels;

        PictureAdapter(List<Level> levels) {
            this.levels = levels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
            // holder; views are found by id on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Level level = levels.get(position);
            File file = DataManager.getInstance().getLevelImageFile(level);
            ImageView image = holder.itemView.findViewById(R.id.favoriteImage);
            if (file != null) {
                // The image is scaled into a preview_size square, keeping its aspect ratio. When
                // the file has gone since the list was built, the cell keeps whatever it showed
                // before.
                Picasso.get().load(file).resizeDimen(R.dimen.preview_size, R.dimen.preview_size).centerInside().into(image);
            }
            holder.itemView.setOnClickListener(v -> {
                // The file is looked up again at tap time; if it is gone or cannot be decoded, the
                // tap does nothing.
                File current = DataManager.getInstance().getLevelImageFile(level);
                Bitmap bitmap = current == null ? null : BitmapFactory.decodeFile(current.getAbsolutePath());
                if (bitmap != null) {
                    EventBus.getDefault().post(new BitmapLevelPair(bitmap, level));
                }
            });
        }

        @Override
        public int getItemCount() {
            return levels.size();
        }
    }
}
