// Stand-in for the achartengine chart library, which no registry here serves: the bar type.
package org.achartengine.a;

public enum c {
	DEFAULT
}
