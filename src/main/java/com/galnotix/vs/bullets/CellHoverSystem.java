/*
 * Highlights the board cell under the pointer each frame and records on the cell whether it is the
 * hover target. For each entity with a TreeComponent it reads the cell's position and size. While
 * the cell is empty, it tests the unprojected pointer against a slightly enlarged box, then sets
 * the tree count and the alpha of the child named "cell" to match. A cell holding a tree has its
 * count reset to zero instead.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnotix.vs.component.TreeComponent;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TintComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

public class CellHoverSystem extends IteratingSystem {

    private ComponentMapper<TreeComponent> cellMapper;
    private Viewport viewport;

    public CellHoverSystem(SceneLoader loader, Viewport viewport) {
        super(Family.all(TreeComponent.class).get());
        cellMapper = ComponentMapper.getFor(TreeComponent.class);
        this.viewport = viewport;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        TreeComponent cell = cellMapper.get(entity);
        TransformComponent cellTransform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent bound = ComponentRetriever.get(entity,DimensionsComponent.class);
        ItemWrapper cellChild = new ItemWrapper(entity);

        // The tint of the child item named "cell" is the highlight; alpha 1 shows it and 0 hides
        // it.
        TintComponent highlight = ComponentRetriever.get(cellChild.getChild("cell").getEntity(), TintComponent.class);

        if (cell.getTreeStatus() == TreeComponent.TreeStatus.NONE) {
            // The box grows 0.2 world units on every side, so a 1 by 1 cell at (1, 2) accepts
            // pointer points with x from 0.8 to 2.2 and y from 1.8 to 3.2.
            Rectangle rect = new Rectangle(cellTransform.x - 0.2f, cellTransform.y - 0.2f, bound.width + 0.4f, bound.height + 0.4f);

            // Input coordinates are screen pixels with y pointing down; unproject turns them into
            // world coordinates in place so they compare with the transform.
            Vector2 vec = new Vector2(Gdx.input.getX(), Gdx.input.getY());
            viewport.unproject(vec);

            if (rect.contains(vec.x, vec.y)) {
                cell.setTreeCount(1);
                highlight.color.a = 1;
            } else {
                cell.setTreeCount(0);
                highlight.color.a = 0;
            }
        }

        // Only the count is cleared here; the highlight alpha keeps whatever value it last had.
        if(cell.getTreeStatus()== TreeComponent.TreeStatus.HASTREE)
        {
            cell.setTreeCount(0);
        }
    }
}
