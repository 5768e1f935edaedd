package d;

import android.content.Intent;

public final class b_2 extends n2.a_2 {

    @Override
    public final Object H1(Intent intent, int resultCode) {
        // The intent and result code are passed on unchanged; neither is checked here.
        return new c.b_2(intent, resultCode);
    }

    protected b_2() {
        super(0);
    }
}
