// Stand-in for the scene runtime's IResourceRetriever: where items find the project info, the
// scenes, the Spine files and fonts.
package com.uwsoft.editor.renderer.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;

public interface IResourceRetriever {
    ProjectInfoVO getProjectVO();

    /** The scene's root item. */
    CompositeItemVO getSceneVO(String sceneName);

    TextureAtlas getSkeletonAtlas(String animationName);

    FileHandle getSkeletonJSON(String animationName);

    BitmapFont getBitmapFont(String fontName, int fontSize);
}
