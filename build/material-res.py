"""Rewrites an unpacked material AAR's res folder in place so that Debian's aapt v1 links it.

aapt v1 knows no <macro> resources, no fraction dimens, and only the framework of API 29; it also
wants an id declared (@+id) where a layout first names it. The time picker's layouts need
ConstraintLayout, which the build leaves out, so they go.

Usage: python3 build/material-res.py RES_DIR
"""
import glob
import os
import re
import shutil
import sys

res = sys.argv[1]


def rewrite(path, change):
    with open(path) as f:
        text = f.read()
    changed = change(text)
    if changed != text:
        with open(path, "w") as f:
            f.write(changed)


for folder in glob.glob(os.path.join(res, "*-v3[14]")):
    shutil.rmtree(folder)
values = os.path.join(res, "values", "values.xml")
with open(values) as f:
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
rewrite(values, lambda text: re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text).replace(
    '<dimen name="m3_fab_corner_size">30%</dimen>',
    '<item name="m3_fab_corner_size" type="dimen" format="fraction">30%</item>'))
for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
    rewrite(path, lambda text: re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text))
for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
    with open(path) as f:
        if "layout_constraint" in f.read():
            os.remove(path)
            continue
    rewrite(path, lambda text: text.replace('"@id/', '"@+id/'))
