// Stand-in for the host IDE's platform API, which does not run here: the device a profile is
// chosen for. No member of it is called.
package com.pelnelio.ss.platform.api.device.core;

public interface IDevice {
}
