// Stand-in for Forge 47, not Forge's code.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
	/** Takes the values of a loaded file, correcting what is missing or out of range; true when it corrected any. */
	boolean acceptConfig(CommentedConfig data);
}
