// Stand-in for the scene runtime's ButtonComponent: listeners that ButtonSystem calls when the
// pointer is pressed and released over the item.
package com.uwsoft.editor.renderer.components.additional;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;

public class ButtonComponent implements Component {
    public final Array<ButtonListener> listeners = new Array<ButtonListener>();
    /** Set by ButtonSystem between a press over the item and the release. */
    public boolean pressed;

    public void addListener(ButtonListener listener) {
        listeners.add(listener);
    }

    public interface ButtonListener {
        void touchUp();

        void touchDown();

        void clicked();
    }
}
