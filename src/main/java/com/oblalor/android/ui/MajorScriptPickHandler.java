/*
 * Writes a tag picked in the tag picker back to the filter form. The tag's name and id become an
 * Option set on the FilterCondition stored as the button's tag, and the tag itself goes into
 * paramMap.
 */
package com.oblalor.android.ui;

import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.secondhand.model.BaseItem;

final class MajorScriptPickHandler implements TagSelectCallback {
    final MajorScriptClickListener owner;

    MajorScriptPickHandler(MajorScriptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onTagSelected(BaseItem baseItem) {
        com.oblalor.android.data.datamodel.Option option = new com.oblalor.android.data.datamodel.Option();
        option.setName(baseItem.getName());
        option.setValue(baseItem.getId());
        ((FilterCondition) owner.button.getTag()).setSelectedOption(option);
        owner.button.setText(baseItem.getName());
        owner.panel.paramMap.put("majorScriptIndex", baseItem);
    }
}
