/*
 * Builds three kinds of rows from a mixed list, where each entry's runtime class picks the type.
 * ShopItem and ShopPackItem entries get holders that are bound per position, and any other entry
 * falls to the premium row. Purchases leave the adapter only as two EventBus posts, in the order
 * fixed by buy. The premium row's listener is set once, when its holder is made. refresh redraws
 * every row, so changed first-purchase flags take effect on the next bind.
 */
package app.adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.premium.coloring.book.model.ShopItem;
import com.jalsario.premium.coloring.book.model.ShopPackItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.holders.StringPair;
import app.holders.StringWrapper;
import app.ui.binding.ShopItemBinding;
import app.ui.binding.ShopPackItemBinding;
import app.ui.binding.ShopPremiumItemBinding;
import events.ShowSubscriptionDialogEvent;

/**
 * The shop list of GemsShopDialog: single items (ShopItem), packs (ShopPackItem) and the premium
 * entry (ShopPremiumItem). A buy button first tells the shop which product is being bought
 * (StringWrapper) and then asks the billing activity for it (StringPair "inapp"); an item marked
 * as first purchase sells its doubled SKU and shows the doubled amounts. The premium entry opens
 * the subscription dialog.
 */
public class StoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type ids from getItemViewType, matched in onCreateViewHolder to pick the binding class.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_PACK = 1;
    private static final int TYPE_PREMIUM = 2;

    private final List<Object> items;

    public StoryAdapter2(List<Object> items) {
        this.items = items;
    }

    /**
     * Rebinds every row, e.g. after a purchase.
     */
    public void refresh() {
        // notifyDataSetChanged rebinds all visible rows at once, without telling RecyclerView
        // which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof ShopItem) {
            return TYPE_ITEM;
        } else if (item instanceof ShopPackItem) {
            return TYPE_PACK;
        }
        // instanceof is false for null, so a null entry also gets the premium row, as does any
        // object that is neither a ShopItem nor a ShopPackItem.
        return TYPE_PREMIUM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            return new ItemHolder(ShopItemBinding.inflate(inflater, parent, false));
        } else if (viewType == TYPE_PACK) {
            return new PackHolder(ShopPackItemBinding.inflate(inflater, parent, false));
        }
        // The fallback branch matches the fallback type above.
        return new PremiumHolder(ShopPremiumItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Dispatch goes by holder class, which mirrors the type chosen in getItemViewType.
        // PremiumHolder is not bound per position; its content comes from its layout and its
        // listener is set in its constructor.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind((ShopItem) item);
        } else if (holder instanceof PackHolder) {
            ((PackHolder) holder).bind((ShopPackItem) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static void buy(String sku) {
        // The product is posted first and the billing request second, carrying "inapp" and the
        // same SKU; subscribers rely on this order to know the product before the request.
        EventBus.getDefault().post(new StringWrapper(sku));
        EventBus.getDefault().post(new StringPair("inapp", sku));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private final ShopItemBinding binding;

        ItemHolder(ShopItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(ShopItem item) {
            binding.title.setText(item.getTitle());
            binding.icon.setImageResource(item.getIcon());
            binding.buyBtn.setText(item.getPrice());
            binding.buyBtn.setBackgroundResource(item.getButtonBg());
            // For a first purchase the base reward is shown struck through beside double the
            // amount; e.g. reward 50 shows 50 crossed out and 100.
            if (item.isFirstPurchase()) {
                binding.firstPurchaseLabel.setVisibility(View.VISIBLE);
                binding.oldReward.setVisibility(View.VISIBLE);
                binding.oldReward.setText(String.valueOf(item.getReward()));
                // OR-ing keeps the view's other paint flags and only adds the strike-through.
                binding.oldReward.setPaintFlags(binding.oldReward.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                binding.newReward.setText(String.valueOf(item.getReward() * 2));
            } else {
                // Both branches set the label's visibility so a recycled row does not keep the
                // previous item's first-purchase label.
                binding.firstPurchaseLabel.setVisibility(View.GONE);
                binding.oldReward.setVisibility(View.GONE);
                binding.newReward.setText(String.valueOf(item.getReward()));
            }
            // The SKU is chosen at bind time and captured by the lambda, so a later flag change
            // only changes what the button buys after a rebind such as refresh.
            String sku = item.isFirstPurchase() ? item.getFirstPurchaseSku() : item.getSku();
            binding.buyBtn.setOnClickListener(v -> buy(sku));
        }
    }

    static class PackHolder extends RecyclerView.ViewHolder {
        private final ShopPackItemBinding binding;

        PackHolder(ShopPackItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(ShopPackItem item) {
            // The multiplier doubles every shown count for a first purchase; e.g. 30 energy and 2
            // hints show as 60 and 4.
            int factor = item.isFirstPurchase() ? 2 : 1;
            binding.itemRoot.setBackgroundResource(item.getPlateResId());
            binding.discountImage.setImageResource(item.getDiscountImageResId());
            binding.energyCount.setText(String.valueOf(item.getEnergy() * factor));
            binding.hintsCount.setText(String.valueOf(item.getHints() * factor));
            binding.bucketsCount.setText(String.valueOf(item.getBuckets() * factor));
            binding.packPlus.setTextColor(item.getPlusColor());
            binding.newPrice.setText(item.getPrice());
            binding.firstPurchaseLabel.setVisibility(item.isFirstPurchase() ? View.VISIBLE : View.GONE);
            // Packs use getX2sku for the first purchase, while single items above use
            // getFirstPurchaseSku.
            String sku = item.isFirstPurchase() ? item.getX2sku() : item.getSku();
            binding.packBuyBtn.setOnClickListener(v -> buy(sku));
        }
    }

    static class PremiumHolder extends RecyclerView.ViewHolder {
        PremiumHolder(ShopPremiumItemBinding binding) {
            super(binding.getRoot());
            // The listener is set once per holder because the premium row carries no per-position
            // data.
            binding.getRoot().setOnClickListener(v -> EventBus.getDefault().post(new ShowSubscriptionDialogEvent()));
        }
    }
}
