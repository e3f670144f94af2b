/*
 * One click listener class serves three adapters, with kind choosing which casts apply to owner
 * and payload. Kind 0 forwards a PatternModel to a BackgroundAdapter, kind 1 forwards the Integer
 * key of a Pair to a ShareActionAdapter, and any other kind updates a LanguageAdapter's selection
 * and reports the language code.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.language.LanguageAdapter;
import unnamed.NameRef;

import com.sydetor.treeframecollage.model.background.PatternModel;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object payload;

    /**
     * Argument order is owner, payload, kind; a kind that does not match the owner and payload
     * types makes onClick throw ClassCastException.
     */
    public ClickDispatcher(RecyclerView.Adapter owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShareActionAdapter adapter;
        // kind selects which adapter's click is handled.
        switch (this.kind) {
            case 0:
                BackgroundAdapter backgroundAdapter = (BackgroundAdapter) this.owner;
                PatternModel patternModel = (PatternModel) this.payload;
                Intrinsics.checkNotNullParameter(backgroundAdapter, "this$0");
                Intrinsics.checkNotNullParameter(patternModel, "$patternModel");
                backgroundAdapter.getOnItemSelected().invoke(patternModel);
                return;
            case 1:
                adapter = (ShareActionAdapter) this.owner;
                Pair item = (Pair) this.payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                // Only the pair's first element, cast to Integer, reaches the callback; the second
                // is not used here.
                adapter.getOnShareSelected().invoke((Integer) item.getFirst());
                return;
            // Every kind other than 0 or 1 lands here.
            default:
                LanguageAdapter languageAdapter = (LanguageAdapter) this.owner;
                NameRef langModel = (NameRef) this.payload;
                Intrinsics.checkNotNullParameter(languageAdapter, "this$0");
                Intrinsics.checkNotNullParameter(langModel, "$langModel");
                // The selection is stored before the callback, and the full redraw afterwards
                // clears the old highlight and draws the new one; a model not in the list stores
                // -1.
                languageAdapter.setSelectedPosition(languageAdapter.getItems().indexOf(langModel));
                String languageCode = langModel.getData().getCode();
                // The click callback is optional: when it is null the selection still changes and
                // the list still redraws.
                if (languageAdapter.getOnItemClick() != null) languageAdapter.getOnItemClick().invoke(languageCode);
                languageAdapter.notifyDataSetChanged();
                return;
        }
    }
}
