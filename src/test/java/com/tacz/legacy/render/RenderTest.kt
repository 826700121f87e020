/*
 * Tests client model loading and drawing against packs written in the companion's @BeforeClass.
 * The packs hold an OBJ and a glTF mesh, a gun display whose Bedrock model is empty, and a block
 * whose model has a box-UV bone with a rotated per-face child. A second pack, own, has a gun with
 * its own texture and sound. After TestHost.boot(), tests first query TACZClientAssetManager
 * directly. They then render item stacks, entities, tile entities and a first-person frame, and
 * assert on the Tessellator's recorded draws and the texture manager's bound-texture list. These
 * recorders build up across calls, so tests clear them before the step they measure.
 */
package com.tacz.legacy.render

import com.tacz.legacy.TestHost
import com.tacz.legacy.TestHost.mc
import com.tacz.legacy.TestHost.packFile
import com.tacz.legacy.TestHost.packPng
import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.client.model.bedrock.BedrockCubeBox
import com.tacz.legacy.client.model.bedrock.BedrockCubePerFace
import com.tacz.legacy.client.model.mesh.MeshVbo
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.client.resource.mesh.BedrockMeshBaker
import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import com.tacz.legacy.common.entity.EntityDrone
import com.tacz.legacy.common.entity.EntityGrenade
import com.tacz.legacy.common.entity.EntityKineticBullet
import com.tacz.legacy.common.item.LegacyBlockItem
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.registry.BlockRegisterer
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher
import net.minecraft.item.ItemStack
import net.minecraft.util.EnumHand
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.BlockPos
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test

/** Issue 12: client models and rendering, from the client start on the test pack plus OBJ, glTF and broken models. */
class RenderTest {
    companion object {
        @BeforeClass @JvmStatic
        fun pack() {
            val assets = "testpack/assets/testpack"
            // Material a gets face 1 2 3. Material b gets 3 2 1 (normal -z) and 1 2 4 (normal -y),
            // which share the edge between vertices 1 and 2.
            packFile("$assets/models/obj/box.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nv 0 0 1\nusemtl a\nf 1 2 3\nusemtl b\nf 3 2 1\nf 1 2 4")
            // One node carries a mesh whose two primitives read the same position accessor. The
            // second material has no name, so the loader names it material_1 by its index.
            packFile("$assets/models/gltf/tri.gltf", """{"scenes": [{"nodes": [0]}], "nodes": [{"mesh": 0, "translation": [0, 2, 0]}],
                "meshes": [{"primitives": [{"attributes": {"POSITION": 0}, "material": 0}, {"attributes": {"POSITION": 0}, "material": 1}]}],
                "materials": [{"name": "body"}, {}], "bufferViews": [{"buffer": 0}],
                "buffers": [{"uri": "data:;base64,AAAAAAAAAAAAAAAAAACAPwAAAAAAAAAAAAAAAAAAgD8AAAAA"}],
                "accessors": [{"bufferView": 0, "componentType": 5126, "count": 3, "type": "VEC3"}]}""")
            // This gun display points at a geo model that holds only a format version. Loading
            // must keep the display but leave its model null.
            packFile("$assets/display/guns/broken.json", """{"model": "testpack:broken"}""")
            packFile("$assets/geo_models/broken.json", """{"format_version": "1.12.0"}""")
            packFile("testpack/data/testpack/index/blocks/table.json", """{"display": "testpack:table"}""")
            packFile("$assets/display/blocks/table.json", """{"model": "testpack:rules", "texture": "testpack:table"}""")
            // The texture is 32 by 32, so UVs are asserted after multiplying by 32. Bone b is a
            // child of a, turned 90° about Z at pivot (0, 8, 0), with only a north face mapped.
            packFile("$assets/geo_models/rules.json", """{"format_version": "1.12.0", "minecraft:geometry": [{"description":
                {"texture_width": 32, "texture_height": 32}, "bones": [
                {"name": "a", "pivot": [0, 0, 0], "cubes": [{"origin": [0, 0, 0], "size": [2, 3, 4], "uv": [1, 2]}]},
                {"name": "b", "parent": "a", "pivot": [0, 8, 0], "rotation": [0, 0, 90],
                 "cubes": [{"origin": [0, 8, 0], "size": [1, 1, 1], "uv": {"north": {"uv": [4, 4], "uv_size": [2, 2]}}}]}]}]}""")
            packPng("$assets/textures/table.png")
            // pack "own": a gun with the pack's own texture and sound
            packFile("own/data/own/index/guns/gun.json", """{"display": "own:gun"}""")
            // draw_time 0 means the gun does not wait to be drawn before the shot test fires it.
            packFile("own/data/own/data/guns/gun.json", """{"ammo": "testpack:rifle_ammo", "ammo_amount": 9, "rpm": 60000, "draw_time": 0}""")
            packFile("own/assets/own/display/guns/gun.json", """{"model": "testpack:rifle", "texture": "own:gun", "sounds": {"shoot": "own:gun"}}""")
            packPng("own/assets/own/textures/gun.png")
            packFile("own/assets/own/sounds.json", """{"gun": {"sounds": ["own:gun"]}}""")
            // An empty ogg is enough, since the test only checks which sound location is played.
            packFile("own/assets/own/sounds/gun.ogg", "")
            TestHost.boot()
        }

        fun id(path: String) = ResourceLocation("testpack", path)
        /**
         * These are getters rather than stored values, so each read reaches the current
         * Tessellator and texture manager recorders.
         */
        val draws get() = Tessellator.getInstance().draws
        val textures get() = mc.textureManager.boundTextures
    }

    @Test
    fun assetsLoadWithGroupsAndSkipBrokenModel() {
        val rifle = TACZClientAssetManager.getGunDisplayInstance(id("rifle"))!!
        assertNotNull(rifle.model!!.getNode("lefthand_pos")!!.functionalRenderer)
        // The display's shoot key resolves to the pack's rifle_shoot location.
        assertEquals(id("rifle_shoot"), rifle.getSound("shoot"))
        // The broken display instance still exists; only its model is null.
        assertNull(TACZClientAssetManager.getGunDisplayInstance(id("broken"))!!.model)
        assertNotNull(TACZClientAssetManager.getAttachmentModel(id("silencer")))
        val obj = TACZClientAssetManager.getObjMesh(id("box"))!!.groups
        assertEquals(listOf("a" to 3, "b" to 6), obj.map { it.materialKey to it.indices.size })
        // no normals in the file: b's two faces (-z, then -y) share an edge, and each keeps its own flat normal
        assertEquals(List(6) { -1f }, obj[1].indices.mapIndexed { i, v -> obj[1].normals[v * 3 + if (i < 3) 2 else 1] })
        val gltf = TACZClientAssetManager.getGltfMesh(id("tri"))!!.groups
        assertEquals(listOf("body", "material_1"), gltf.map { it.materialKey })
        // The asserted positions of the second group already include the node's translation of [0,
        // 2, 0].
        assertArrayEquals(floatArrayOf(0f, 2f, 0f, 1f, 2f, 0f, 0f, 3f, 0f), gltf[1].positions, 0f)
    }

    @Test
    fun bedrockCubeUvsAndPartTransforms() {
        val model = TACZClientAssetManager.getBlockModel(id("table"))!!.model
        // box UV (1, 2), size 2x3x4: north face at (u + d, v + d) to (u + d + w, v + d + h), over 32
        val north = (model.getNode("a")!!.cubes[0] as BedrockCubeBox).polygons[BedrockCubePerFace.NORTH]
        // With u 1, v 2, depth 4, width 2 and height 3, the corners span (5, 6) to (7, 9). The
        // vertices run (5,6), (5,9), (7,9), (7,6).
        assertEquals(listOf(5f, 6f, 5f, 9f, 7f, 9f, 7f, 6f), north.vertices.flatMap { listOf(it.u * 32, it.v * 32) })
        val perFace = (model.getNode("b")!!.cubes[0] as BedrockCubePerFace).polygons
        // uv (4, 4) with uv_size (2, 2) spans 4 to 6 on both axes. Only the north face is defined,
        // so exactly one polygon is non-null.
        assertEquals(listOf(4f, 4f, 4f, 6f, 6f, 6f, 6f, 4f), perFace[0].vertices.flatMap { listOf(it.u * 32, it.v * 32) })
        assertEquals(1, perFace.count { it != null })
        // b turns 90° about Z at its pivot, 16 px above the model origin (Y down: 24 px up is 0)
        val b = BedrockMeshBaker.bake(model)!!.positions.drop(24 * 3).chunked(3)
        // In pixels b spans x 0 to 1, y 15 to 16 and z 0 to 0. Only its north face is baked, so z
        // has no depth.
        assertEquals(listOf(0, 1, 15, 16, 0, 0), (0..2).flatMap { axis ->
            listOf(b.minOf { it[axis] }, b.maxOf { it[axis] }).map { Math.round(it * 16) }
        })
    }

    @Test
    fun itemStacksDrawTheirPackModels() {
        val gun = LegacyItems.MODERN_KINETIC_GUN.createGunStack(id("rifle"))
        val ammo = ItemStack(LegacyItems.AMMO).also { LegacyItems.AMMO.setAmmoId(it, id("rifle_ammo")) }
        val scope = ItemStack(LegacyItems.ATTACHMENT).also { LegacyItems.ATTACHMENT.setAttachmentId(it, id("scope")) }
        val table = ItemStack(LegacyItems.GUN_SMITH_TABLE).also { (it.item as LegacyBlockItem).setBlockId(it, id("table")) }
        // The table's 28 vertices are bone a's 24-vertex cube plus b's single 4-vertex face. Each
        // other stack draws 24.
        for ((stack, texture, vertices) in listOf(Triple(gun, "rifle", 24), Triple(ammo, "ammo", 24),
            Triple(scope, "scope", 24), Triple(table, "table", 28))) {
            draws.clear()
            mc.renderItem.renderItemAndEffectIntoGUI(stack, 0, 0)
            assertEquals(vertices, draws.sumOf { it.vertices.size })
            // The final bind of each draw must be the stack's own pack texture.
            assertEquals(ResourceLocation("testpack", "textures/$texture.png"), textures.last())
        }
    }

    @Test
    fun packTextureAndSoundThroughTheGameResources() {
        val shooter = TestHost.join("Shooter")
        val stack = LegacyItems.MODERN_KINETIC_GUN.createGunStack(ResourceLocation("own", "gun"))
        shooter.setHeldItem(EnumHand.MAIN_HAND, stack)
        // The tick lets the client pick up the held gun before the render and the shot.
        TestHost.tick()
        mc.renderItem.renderItemAndEffectIntoGUI(stack, 0, 0)
        // The texture comes from pack own, even though the model is testpack's rifle.
        assertEquals(ResourceLocation("own", "textures/gun.png"), textures.last())
        mc.soundHandler.playedSounds.clear()
        // The left button is held for one tick and then released. Exactly one sound, own:gun from
        // own's sounds.json, must be played.
        mc.mouseInput(0, true)
        TestHost.tick()
        mc.mouseInput(0, false)
        assertEquals(listOf(ResourceLocation("own", "gun")), mc.soundHandler.playedSounds.map { it.soundLocation })
    }

    @Test
    fun entitiesDraw() {
        TestHost.join("Viewer")
        // Clearing draws first means each assertion sees only that entity's draws.
        val render = { e: net.minecraft.entity.Entity -> draws.clear(); mc.renderManager.renderEntity(e, 0.0, 0.0, 0.0, 0f, 1f, false) }
        render(EntityKineticBullet(mc.world).apply { motionX = 2.0 })
        // The moving bullet draws as a single batch of 8 vertices.
        assertEquals(8, draws.single().vertices.size)
        render(EntityDrone(mc.world))
        assertEquals(11 * 24, draws.sumOf { it.vertices.size })
        // The glTF grenade ends in MeshVbo's GL upload, which cannot run here.
        val error = assertThrows(Throwable::class.java) { render(EntityGrenade(mc.world)) }
        // Checking the stack trace shows that the grenade reached the mesh upload rather than
        // failing earlier.
        assertTrue(error.stackTrace.any { it.className.startsWith(MeshVbo::class.java.name) })
        // the tile entities of a pack table and of an active chunk loader (its outline)
        val w = TestHost.server.getWorld(0)
        val (table, loader) = BlockPos(60, 65, 0) to BlockPos(62, 65, 0)
        // Flag 3 notifies neighbours and sends the change to clients, so the client world can hold
        // the tile entity after the tick.
        w.setBlockState(table, BlockRegisterer.GUN_SMITH_TABLE.defaultState, 3)
        (w.getTileEntity(table) as GunSmithTableTileEntity).blockId = id("table")
        w.setBlockState(loader, BlockRegisterer.CHUNK_LOADER.defaultState, 3)
        (w.getTileEntity(loader) as ChunkLoaderTileEntity).setMode(1)
        TestHost.tick()
        // Renders the client world's tile entity at pos and returns the vertex count of each draw
        // it made.
        val te = { pos: BlockPos -> draws.clear(); TileEntityRendererDispatcher.instance.render(mc.world.getTileEntity(pos), 0.0, 0.0, 0.0, 0f); draws.map { it.vertices.size } }
        // The table draws its 24-vertex cube and 4-vertex face as in the item test. The loader
        // draws one 24-vertex outline.
        assertEquals(listOf(listOf(24, 4), listOf(24)), listOf(te(table), te(loader)))
    }

    @Test
    fun firstPersonDrawsGunAndArmsMovedByAim() {
        TestHost.join("Aimer").setHeldItem(EnumHand.MAIN_HAND, LegacyItems.MODERN_KINETIC_GUN.createGunStack(id("rifle")))
        TestHost.tick()
        Thread.sleep(300) // the draw time
        // The model's feet (its root bone) from the eye, with no view bones: low right, then centred when aimed.
        for ((aim, feet) in listOf(0f to floatArrayOf(0.3f, -0.6f, -0.8f), 1f to floatArrayOf(0f, -0.4f, -0.6f))) {
            // Aim progress must be 0 on the first pass and reach 1 after the right-click and six
            // ticks.
            assertEquals(aim, IGunOperator.fromLivingEntity(mc.player).synAimingProgress, 0f)
            draws.clear()
            textures.clear()
            mc.renderFrame(0f)
            // The player's skin must be bound twice during the frame.
            assertEquals(2, textures.count { it == mc.player.locationSkin })
            // Indices 12 to 14 of the modelview are the translation of a column-major 4x4 matrix,
            // so they give where the first 24-vertex draw sits relative to the eye.
            assertArrayEquals(feet, draws.first { it.vertices.size == 24 }.modelview.copyOfRange(12, 15), 1e-5f)
            // Holding the right button for six ticks brings aiming to 1 before the second pass.
            mc.mouseInput(1, true)
            TestHost.tick(6)
        }
    }
}
