/*
 * Copies the intent's "svg_id" string extra into the svgId field of the target, which is cast to
 * PaintActivity, when ARouter injects it; the field ends up null if the extra is absent.
 */
package com.cytebex.learntodraw.ui.paint.paint;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaintActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PaintActivity substitute = (PaintActivity)target;
    substitute.svgId = substitute.getIntent().getStringExtra("svg_id");
  }
}
