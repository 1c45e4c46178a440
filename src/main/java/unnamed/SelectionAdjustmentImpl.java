package unnamed;

import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionAdjustmentKt;
import androidx.compose.foundation.text.selection.SelectionLayout;

public final class SelectionAdjustmentImpl implements SelectionAdjustment {
    public final int kind;

    public SelectionAdjustmentImpl(int i) {
        this.kind = i;
    }

    @Override // androidx.compose.foundation.text.selection.SelectionAdjustment
    public final Selection adjust(SelectionLayout selectionLayout) {
      switch (this.kind) {
        case 0:
          return new Selection(selectionLayout.i().a(selectionLayout.i().c), selectionLayout.l().a(selectionLayout.l().d), selectionLayout.m() == CrossStatus.CROSSED);
        // Every kind other than 0 passes that selection through SelectionAdjustmentKt.e; kind 0
        // returns it as built.
        default:
          Selection selection = new Selection(selectionLayout.i().a(selectionLayout.i().c), selectionLayout.l().a(selectionLayout.l().d), selectionLayout.m() == CrossStatus.CROSSED);
          return SelectionAdjustmentKt.e(selection, selectionLayout);
      }
    }
}
