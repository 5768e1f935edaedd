package d;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import k3.c_2;

import l3.h_2;
import l3.o_2;

public final class a_2 extends n2.a_2 {

    @Override
    public Object H1(Intent intent, int resultCode) {
        Map emptyMap = o_2.a;
        // Any other result code, a null intent or a missing extra gives the map held in o_2.a.
        if (resultCode == -1 && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults == null || permissions == null) {
                return emptyMap;
            }
            ArrayList granted = new ArrayList(grantResults.length);
            for (int grantResult : grantResults) {
                // Only a grant result of 0 counts as granted.
                granted.add(grantResult == 0);
            }
            ArrayList names = new ArrayList();
            for (String permission : permissions) {
                // Null names are dropped from the name list, while the grant list keeps all its
                // entries.
                if (permission != null) {
                    names.add(permission);
                }
            }
            // Pair each requested permission with whether it was granted
            Iterator namesIterator = names.iterator();
            Iterator grantedIterator = granted.iterator();
            ArrayList pairs = new ArrayList(Math.min(h_2.U2(names), h_2.U2(granted)));
            // Pairing stops at the shorter list: with 3 names and 2 results, only 2 pairs are
            // made.
            while (namesIterator.hasNext() && grantedIterator.hasNext()) {
                Object name = namesIterator.next();
                Object isGranted = grantedIterator.next();
                pairs.add(new c_2(name, isGranted));
            }
            return h_2.X2(pairs);
        }
        return emptyMap;
    }

    protected a_2() {
        super(0);
    }
}
