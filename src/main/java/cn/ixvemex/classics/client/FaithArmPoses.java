package cn.ixvemex.classics.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** Client-only arm poses for spear stances. */
public final class FaithArmPoses {

    /**
     * Base held pose: the main arm is raised forward with a slight outward roll.
     */
    public static final HumanoidModel.ArmPose SPEAR_HOLD = HumanoidModel.ArmPose.create(
            "classics_spear_hold", false, (model, entity, arm) -> {
                // Arm is the side holding the item, so the same pose mirrors for left-handed
                // holders.
                ModelPart main = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                // side flips yaw and roll signs so the left arm mirrors the right.
                float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                // Keeps half of the incoming pitch, so walking swing stays damped, then tilts the
                // arm 44 degrees forward.
                main.f_104203_ = main.f_104203_ * 0.5F + (float) Math.toRadians(-44);
                // Scales the incoming yaw by -0.1, which nearly cancels it and reverses its sign.
                main.f_104204_ *= -0.1F;
                main.f_104205_ = side * (float) Math.toRadians(6);
            });

    /**
     * Charging stance: both arms reach forward, following part of the head pitch.
     */
    public static final HumanoidModel.ArmPose SPEAR_CHARGE = HumanoidModel.ArmPose.create(
            "classics_spear_charge", false, (model, entity, arm) -> {
                ModelPart main = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                ModelPart off = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
                float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                // head look also swings both arms, so the forward lean reads from every angle
                float headX = model.f_102808_.f_104203_ * 0.4F;
                main.f_104203_ = (float) Math.toRadians(-80) + headX; // thrust the shaft forward
                main.f_104204_ = side * (float) Math.toRadians(-8);
                main.f_104205_ = side * (float) Math.toRadians(10);
                off.f_104203_ = (float) Math.toRadians(-64) + headX; // far hand reaches forward-down
                off.f_104204_ = -side * (float) Math.toRadians(24);
                off.f_104205_ = -side * (float) Math.toRadians(14);
            });

    /**
     * Guard stance (two-handed): both arms raised forward and spread, following part of the
     * head pitch and yaw so it reads from every angle.
     */
    public static final HumanoidModel.ArmPose SPEAR_BLOCK = HumanoidModel.ArmPose.create(
            "classics_spear_block", true, (model, entity, arm) -> {
                ModelPart main = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                ModelPart off = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
                float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                // Half the head pitch and a fifth of the head yaw are added to both arms, so the
                // guard follows the view.
                float headX = model.f_102808_.f_104203_ * 0.5F;
                float headY = model.f_102808_.f_104204_ * 0.2F;
                main.f_104203_ = (float) Math.toRadians(-88) + headX;
                main.f_104204_ = side * (float) Math.toRadians(-14) + headY;
                main.f_104205_ = side * (float) Math.toRadians(10);
                off.f_104203_ = (float) Math.toRadians(-96) + headX;
                off.f_104204_ = -side * (float) Math.toRadians(30) + headY;
                off.f_104205_ = -side * (float) Math.toRadians(20);
            });

    private FaithArmPoses() {
    }
}
