// Stand-in for Forge 47's mixin service, not Forge's or Mixin's code: applies the mod's @Inject(HEAD, cancellable) mixins with ASM.
package net.minecraftforge.fml.loading;

import static org.objectweb.asm.Opcodes.*;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

public final class MixinAgent implements ClassFileTransformer {
	private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
	private final Map<String, List<Object[]>> byTarget = new HashMap<>();

	public static void premain(String args, Instrumentation inst) {
		try {
			MixinAgent agent = new MixinAgent();
			ClassLoader cl = ClassLoader.getSystemClassLoader();
			for (String config : args.split(",")) {
				JsonObject cfg = read(cl, config.trim()), refmap = cfg.has("refmap") ? read(cl, cfg.get("refmap").getAsString()).getAsJsonObject("mappings") : new JsonObject();
				// The client list is applied on either side and a server list is never read,
				// whereas Mixin applies client or server entries only on their own side.
				for (String key : new String[] { "mixins", "client" })
					for (JsonElement e : cfg.has(key) ? cfg.getAsJsonArray(key) : new JsonArray()) {
						String name = (cfg.get("package").getAsString() + "." + e.getAsString()).replace('.', '/');
						ClassNode mixin = new ClassNode();
						try (InputStream in = cl.getResourceAsStream(name + ".class")) {
							new ClassReader(in).accept(mixin, 0);
						}
						Object[] entry = { mixin, refmap.has(name) ? refmap.getAsJsonObject(name) : new JsonObject() };
						for (Object t : (List<?>) val(ann(mixin.visibleAnnotations, mixin.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;"), "value"))
							agent.byTarget.computeIfAbsent(((Type) t).getInternalName(), x -> new ArrayList<>()).add(entry);
					}
			}
			inst.addTransformer(agent);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		if (!byTarget.containsKey(className))
			return null;
		try {
			ClassNode target = new ClassNode();
			new ClassReader(bytes).accept(target, 0);
			for (Object[] m : byTarget.get(className))
				apply(target, (ClassNode) m[0], (JsonObject) m[1]);
			ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS); // no COMPUTE_FRAMES: it would load classes
			target.accept(w);
			return w.toByteArray();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	private static void apply(ClassNode target, ClassNode mixin, JsonObject refs) {
		for (MethodNode h : mixin.methods) {
			AnnotationNode inj = ann(h.visibleAnnotations, h.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
			// Only @Inject handlers are copied into the target; other methods and fields of the
			// mixin, which Mixin would merge, are left out.
			if (inj == null)
				continue;
			if (!Boolean.TRUE.equals(val(inj, "cancellable")) || !"HEAD".equals(val((AnnotationNode) ((List<?>) val(inj, "at")).get(0), "value")))
				throw new IllegalStateException("unsupported @Inject: " + mixin.name + "." + h.name);
			MethodNode copy = new MethodNode(h.access, h.name, h.desc, h.signature, null);
			h.accept(copy);
			copy.localVariables = null;
			for (AbstractInsnNode i : copy.instructions)
				if (i instanceof MethodInsnNode mi && mi.owner.equals(mixin.name))
					mi.owner = target.name;
				else if (i instanceof FieldInsnNode fi && fi.owner.equals(mixin.name))
					fi.owner = target.name;
				else if (i instanceof FrameNode f)
					for (List<Object> l : Arrays.asList(f.local, f.stack))
						if (l != null)
							l.replaceAll(o -> mixin.name.equals(o) ? target.name : o);
			for (Object m : (List<?>) val(inj, "method")) {
				String ref = refs.has((String) m) ? refs.get((String) m).getAsString() : (String) m;
				List<MethodNode> hits = target.methods.stream().filter(t -> ref.contains("(") ? ref.equals(t.name + t.desc) : t.name.equals(ref)).toList();
				if (hits.isEmpty())
					throw new IllegalStateException("@Inject target " + ref + " not found in " + target.name);
				hits.forEach(t -> inject(target, t, copy));
			}
			// The handler keeps its own name in the target, while Mixin renames injected handlers
			// with a prefix.
			target.methods.add(copy);
		}
	}

	private static void inject(ClassNode owner, MethodNode t, MethodNode h) {
		Type ret = Type.getReturnType(t.desc);
		// Sorts below ARRAY are void and the primitives, which Mixin handles with CallbackInfo or
		// boxing; here only object and array returns are injected.
		if (ret.getSort() < Type.ARRAY)
			throw new IllegalStateException("unsupported return type: " + t.name + t.desc);
		boolean st = (t.access & ACC_STATIC) != 0;
		int cir = t.maxLocals, slot = st ? 0 : 1;
		LabelNode go = new LabelNode();
		InsnList l = list(new TypeInsnNode(NEW, CIR), new InsnNode(DUP), new LdcInsnNode(t.name), new InsnNode(ICONST_1),
				new MethodInsnNode(INVOKESPECIAL, CIR, "<init>", "(Ljava/lang/String;Z)V"), new VarInsnNode(ASTORE, cir));
		if (!st)
			l.add(new VarInsnNode(ALOAD, 0));
		for (Type a : Type.getArgumentTypes(t.desc)) {
			l.add(new VarInsnNode(a.getOpcode(ILOAD), slot));
			slot += a.getSize();
		}
		l.add(list(new VarInsnNode(ALOAD, cir), new MethodInsnNode(st ? INVOKESTATIC : INVOKESPECIAL, owner.name, h.name, h.desc),
				new VarInsnNode(ALOAD, cir), new MethodInsnNode(INVOKEVIRTUAL, CIR, "isCancelled", "()Z"), new JumpInsnNode(IFEQ, go),
				new VarInsnNode(ALOAD, cir), new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"),
				new TypeInsnNode(CHECKCAST, ret.getInternalName()), new InsnNode(ARETURN), go, new FrameNode(F_SAME, 0, null, 0, null)));
		t.instructions.insert(l);
	}

	private static InsnList list(AbstractInsnNode... nodes) {
		InsnList l = new InsnList();
		for (AbstractInsnNode n : nodes)
			l.add(n);
		return l;
	}

	private static AnnotationNode ann(List<AnnotationNode> a, List<AnnotationNode> b, String desc) {
		for (List<AnnotationNode> list : Arrays.asList(a, b))
			for (AnnotationNode n : list == null ? List.<AnnotationNode>of() : list)
				if (n.desc.equals(desc))
					return n;
		return null;
	}

	private static Object val(AnnotationNode n, String key) {
		for (int i = 0; n != null && n.values != null && i < n.values.size(); i += 2)
			if (n.values.get(i).equals(key))
				return n.values.get(i + 1);
		return null;
	}

	private static JsonObject read(ClassLoader cl, String name) throws IOException {
		try (Reader r = new InputStreamReader(Objects.requireNonNull(cl.getResourceAsStream(name), name), "UTF-8")) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}
}
