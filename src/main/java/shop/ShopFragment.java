/*
 * Shows one of two shop lists in a single RecyclerView, picking the starting list from a creation
 * argument and swapping lists when a tab header is tapped. Each swap builds a fresh StoryAdapter2
 * over the items BillingShopActivity supplies. While the view exists, the fragment listens on the
 * default EventBus for finished purchases and refreshes whichever list is showing.
 */
package shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloring.book.stories.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import app.adapters.StoryAdapter2;
import app.billing.BillingShopActivity;
import app.ui.binding.ShopFragmentBinding;
import app.holders.PurchaseFinishedEvent;

/**
 * The shop tab of the main screen: the same Energy and Tools lists as the shop dialog, without its
 * toolbar. Buying goes through the rows' buy buttons to the hosting BillingShopActivity.
 */
public class ShopFragment extends Fragment {

    private static final String ARG_OPEN_HINTS_TAB = "open_hints_tab";

    private ShopFragmentBinding binding;

    /**
     * Use this factory so the tab choice is kept in the arguments, which the system restores when
     * it recreates the fragment.
     */
    public static ShopFragment newInstance(boolean openHintsTab) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_OPEN_HINTS_TAB, openHintsTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ShopFragmentBinding.inflate(inflater, container, false);

        binding.shopRecyclerView.setHasFixedSize(true);
        binding.shopRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        binding.energyTab.setOnClickListener(v -> showFirstTab());
        binding.toolsTab.setOnClickListener(v -> showSecondTab());
        // Without arguments, or with the flag false, the Energy list is shown first.
        if (getArguments() != null && getArguments().getBoolean(ARG_OPEN_HINTS_TAB)) {
            showSecondTab();
        } else {
            showFirstTab();
        }

        // Registering here and unregistering in onDestroyView ties the subscription to the view,
        // so the subscriber is only registered while binding is set.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Cleared after unregistering so the fragment no longer holds the destroyed view
        // hierarchy.
        binding = null;
    }

    private void showFirstTab() {
        showItems(BillingShopActivity.getEnergyShopItems());
        // INVISIBLE rather than GONE keeps the hidden marker's space in the layout.
        binding.energyTabTop.setVisibility(View.VISIBLE);
        binding.toolsTabTop.setVisibility(View.INVISIBLE);
    }

    private void showSecondTab() {
        showItems(BillingShopActivity.getHintShopItems());
        binding.toolsTabTop.setVisibility(View.VISIBLE);
        binding.energyTabTop.setVisibility(View.INVISIBLE);
    }

    private void showItems(List<Object> items) {
        binding.shopRecyclerView.setAdapter(new StoryAdapter2(items));
        // The layout animation is set for every new adapter so the rows of each freshly shown list
        // animate in.
        LayoutAnimationController animCtrl = AnimationUtils.loadLayoutAnimation(binding.getRoot().getContext(), R.anim.story_appear);
        binding.shopRecyclerView.setLayoutAnimation(animCtrl);
    }

    /** A granted purchase changes the first-purchase offers and the premium row: the list is refreshed. */
    @Subscribe
    public void onPurchaseFinishedEvent(PurchaseFinishedEvent event) {
        // The adapter may be null or of another type; only a StoryAdapter2 is refreshed.
        RecyclerView.Adapter<?> adapter = binding.shopRecyclerView.getAdapter();
        if (adapter instanceof StoryAdapter2) {
            ((StoryAdapter2) adapter).refresh();
        }
    }
}
