// Stand-in for ProjectE, written for this mod: NormalizedSimpleStack, what an EMC value is given to.
package moze_intel.projecte.api.nss;

public interface NormalizedSimpleStack {
}
