// Stand-in for the AppBrain ad SDK's ad options: holds nothing.
package com.appbrain;

import java.io.Serializable;

public class AdOptions implements Serializable {
}
