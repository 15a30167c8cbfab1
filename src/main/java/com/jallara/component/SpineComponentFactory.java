/*
 * Builds the components for a Spine item when a scene loads: the common, node and physics
 * components first, then a SpineComponent, then a SpineDataComponent. The SpineComponent is built
 * from the skeleton atlas and JSON fetched by animation name, and the SpineDataComponent records
 * the names. The root bone is scaled by the item's scale over pixelToWorld, and the entity's width
 * and height come from the skeleton's bounds, not from the item data. createSpineDataComponent
 * reads skeleton data through the spineComponent field, so it only works after createComponents
 * has stored createSpineComponent's result there.
 */
package com.jallara.component;

import com.badlogic.ashley.core.Entity;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonJson;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.SpineDataComponent;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.data.SpineVO;
import com.uwsoft.editor.renderer.factory.component.ComponentFactory;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;

public class SpineComponentFactory extends ComponentFactory {
	private SpineComponent spineComponent;

	protected SpineComponent createSpineComponent(Entity entity, SpineVO vo) {
		ProjectInfoVO projectVO = rm.getProjectVO();
		SpineComponent spineComponent = new SpineComponent();
		spineComponent.skeletonJson = new SkeletonJson(rm.getSkeletonAtlas(vo.animationName));
		spineComponent.skeletonData = spineComponent.skeletonJson.readSkeletonData(rm.getSkeletonJSON(vo.animationName));
		
		// Adjust image scale unit divider
		BoneData rootBone = spineComponent.skeletonData.getBones().get(0);
		// Example: scaleX 2 with pixelToWorld 100 gives root scale 0.02, so 100 skeleton pixels
		// span 2 world units.
		rootBone.setScale(vo.scaleX / projectVO.pixelToWorld, vo.scaleY / projectVO.pixelToWorld);
	
		spineComponent.skeleton = new Skeleton(spineComponent.skeletonData); //Setup model

		AnimationStateData animationStateData = new AnimationStateData(spineComponent.skeletonData);
		spineComponent.animationState = new AnimationState(animationStateData); //Actual animator

		// Bounds are measured in the setup pose, before any animation is applied, and this needs
		// the entity to already carry a DimensionsComponent.
		spineComponent.updateDimensions(ComponentRetriever.get(entity, DimensionsComponent.class));
		
		String animationToSet;
		// An empty name falls back to the first entry of getAnimations(); a null name throws.
		if(vo.currentAnimationName.isEmpty()) {
			animationToSet = spineComponent.skeletonData.getAnimations().get(0).getName();
		} else {
			animationToSet = vo.currentAnimationName;
		}
		// The chosen animation starts looping on track 0.
		spineComponent.setAnimation(animationToSet);

		entity.add(spineComponent);
		return spineComponent;
	}

	protected SpineDataComponent createSpineDataComponent(Entity entity, SpineVO vo) {
		SpineDataComponent spineDataComponent = new SpineDataComponent();
		spineDataComponent.animationName = vo.animationName;

		if(vo.currentAnimationName.isEmpty()) {
			spineDataComponent.currentAnimationName = spineComponent.skeletonData.getAnimations().get(0).getName();
		} else {
			spineDataComponent.currentAnimationName = vo.currentAnimationName;
		}
		entity.add(spineDataComponent);
		return spineDataComponent;
	}

	@Override
	public void createComponents(Entity rootEntity, Entity entity, MainItemVO vo) {
		createCommonComponents(entity, vo, CustomItemType.SPINE_TYPE);
		createParentNodeComponent(rootEntity, entity);
		createNodeComponent(rootEntity, entity);

		createPhysicsComponents(entity, vo);
		spineComponent = createSpineComponent(entity, (SpineVO) vo);
		createSpineDataComponent(entity, (SpineVO) vo);
	}

	@Override
	protected DimensionsComponent createDimensionsComponent(Entity entity, MainItemVO vo) {
		DimensionsComponent dimensionsComponent = new DimensionsComponent();
		entity.add(dimensionsComponent);
		return dimensionsComponent;
	}
}
