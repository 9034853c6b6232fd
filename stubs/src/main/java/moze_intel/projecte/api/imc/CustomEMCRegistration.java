// Stand-in for ProjectE, written for this mod: CustomEMCRegistration, the IMC payload giving a stack an EMC value.
package moze_intel.projecte.api.imc;

import moze_intel.projecte.api.nss.NormalizedSimpleStack;

public record CustomEMCRegistration(NormalizedSimpleStack stack, long value) {
}
