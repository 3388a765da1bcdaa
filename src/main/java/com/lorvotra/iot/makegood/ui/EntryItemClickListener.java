package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorvotra.iot.makegood.adapter.SceneListAdapter;
import com.lorvotra.iot.makegood.model.ApInfo;

/**
 * Opens the add page for the placeholder entry, otherwise selects the clicked entry.
 */
class EntryItemClickListener implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

    private final SceneListAdapter adapter;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Without an adapter the click does nothing.
		if (adapter != null) {
			ApInfo scene = adapter.getScene(position);
			// Id 0 marks the placeholder: the add fields are cleared before page 9 opens. Any
			// other entry is added by name and imageName, and the wait state is set.
			if (scene.id == 0) {
				owner.editedItemId = 0;
				owner.itemName = "";
				owner.imageName = "";
				owner.openPage(9);
			} else {
				owner.sceneController.addScene(scene.name, scene.imageName);
				owner.setWaitState(1);
			}
		}
	}

	EntryItemClickListener(ControlPanel enclosing,
			SceneListAdapter adapter) {
		this.owner = enclosing;
		
		this.adapter = adapter;
		
	}

}
