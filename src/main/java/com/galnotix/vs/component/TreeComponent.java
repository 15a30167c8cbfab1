/*
 * Tracks a tree count and a tree status for an entity, starting at 0 and NONE. The getters and
 * setter read and write the public fields directly; position is private and has no accessor.
 */
package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

public class TreeComponent implements Component {

    public int treeCount = 0;
    public TreeComponent.TreeStatus treeStatus = TreeComponent.TreeStatus.NONE;
    private Vector2 position = new Vector2();
    public enum TreeStatus {
        NONE, HASTREE
    }

    /**
     * @return the treeCount
     */
    public int getTreeCount() {
        return treeCount;
    }

    /**
     * @param treeCount the treeCount to set
     */
    public void setTreeCount(int treeCount) {
        this.treeCount = treeCount;
    }

    /**
     * @return the TreeStatus
     */
    public TreeComponent.TreeStatus getTreeStatus() {
        return treeStatus;
    }

}
