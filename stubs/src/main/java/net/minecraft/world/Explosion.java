// Stand-in for Explosion (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;

public class Explosion {
    private final World world;
    @Nullable private final Entity exploder;
    private final double x, y, z;
    private final float size;
    private final boolean damagesTerrain;
    private final List<BlockPos> affectedBlockPositions = new ArrayList<>();

    public Explosion(World world, @Nullable Entity exploder, double x, double y, double z, float size, boolean causesFire, boolean damagesTerrain) {
        this.world = world;
        this.exploder = exploder;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
        this.damagesTerrain = damagesTerrain;
    }

    public void doExplosionA() {
        // Minecraft picks blocks with rays weakened by each block's blast resistance; this stub
        // takes every non-air block of non-negative hardness inside a sphere.
        if (damagesTerrain) {
            int r = MathHelper.ceil(size);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos pos = new BlockPos(x + dx, y + dy, z + dz);
                if (pos.distanceSq(x, y, z) > size * size) continue;
                IBlockState state = world.getBlockState(pos);
                if (!state.getBlock().isAir(state, world, pos) && state.getBlock().getBlockHardness(state, world, pos) >= 0) affectedBlockPositions.add(pos);
            }
        }
        double reach = size * 2.0;
        AxisAlignedBB area = new AxisAlignedBB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        Vec3d centre = new Vec3d(x, y, z);
        for (Entity e : world.getEntitiesWithinAABBExcludingEntity(exploder, area)) {
            if (e.isImmuneToExplosions()) continue;
            double distance = e.getDistance(x, y, z) / reach;
            if (distance > 1.0) continue;
            double dx = e.field_70165_t - x, dy = e.field_70163_u + e.getEyeHeight() - y, dz = e.field_70161_v - z;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len == 0.0) continue;
            double impact = (1.0 - distance) * getBlockDensity(centre, e.getEntityBoundingBox());
            e.attackEntityFrom(DamageSource.causeExplosionDamage(this), (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)));
            // Minecraft scales a living entity's push by its blast protection; this stub does not.
            e.field_70159_w += dx / len * impact;
            e.field_70181_x += dy / len * impact;
            e.field_70179_y += dz / len * impact;
        }
    }

    private float getBlockDensity(Vec3d centre, AxisAlignedBB bb) {
        int seen = 0, total = 0;
        for (int i = 0; i <= 2; i++) for (int j = 0; j <= 2; j++) for (int k = 0; k <= 2; k++) {
            Vec3d point = new Vec3d(bb.minX + (bb.maxX - bb.minX) * i / 2.0, bb.minY + (bb.maxY - bb.minY) * j / 2.0, bb.minZ + (bb.maxZ - bb.minZ) * k / 2.0);
            if (world.rayTraceBlocks(point, centre, false, true, false) == null) seen++;
            total++;
        }
        return (float) seen / total;
    }

    public void doExplosionB(boolean spawnParticles) {
        if (!damagesTerrain) return;
        // Minecraft also drops items, plays sound and particles and sets fires when causesFire is
        // set; this stub only clears blocks.
        for (BlockPos pos : affectedBlockPositions) world.setBlockToAir(pos);
    }

    public List<BlockPos> getAffectedBlockPositions() { return affectedBlockPositions; }

    @Nullable
    public EntityLivingBase getExplosivePlacedBy() {
        if (exploder instanceof EntityThrowable) return ((EntityThrowable) exploder).getThrower();
        return exploder instanceof EntityLivingBase ? (EntityLivingBase) exploder : null;
    }
}
