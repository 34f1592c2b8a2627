#!/usr/bin/env python3
"""Unpacks the AARs that setup/pom.xml fetched, for aapt and the class path.

usage: unpack.py AAR_DIR OUT_DIR

For each AAR: its res/ goes to OUT_DIR/res/<name> (made readable for Debian's aapt, which links
against API 29: folders for API 30 and up are dropped, newer framework attributes removed, and
resource macros written out in place), its package name to OUT_DIR/packages.txt, and its
classes.jar (with libs/*.jar) into OUT_DIR/aar-classes.jar. Test-only AARs (androidx.test) go to
OUT_DIR/test-classes.jar instead.
"""
import io, os, re, shutil, sys, zipfile

# Framework attributes newer than API 29, which the framework-res.apk that aapt links with lacks.
NEWER_ATTRS = ["lStar", "fontVariationSettings_", "preferKeepClear", "enableOnBackInvokedCallback"]
TEST_PREFIXES = ("androidx.test.",)

aar_dir, out = sys.argv[1], sys.argv[2]
shutil.rmtree(out, ignore_errors=True)
os.makedirs(f"{out}/res")
packages, seen = [], {}
jars = {"aar-classes.jar": zipfile.ZipFile(f"{out}/aar-classes.jar", "w", zipfile.ZIP_DEFLATED),
        "test-classes.jar": zipfile.ZipFile(f"{out}/test-classes.jar", "w", zipfile.ZIP_DEFLATED)}


def add_jar(target, data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            if entry.is_dir() or entry.filename in seen.setdefault(target, set()):
                continue
            seen[target].add(entry.filename)
            jars[target].writestr(entry, jar.read(entry))


def clean_xml(text, macros):
    for attr in NEWER_ATTRS:
        text = re.sub(r'\s+android:%s="[^"]*"' % attr, "", text)
        text = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % attr, "", text)
        text = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, "", text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    # aapt v1 knows no <id> tag and no format on a framework attribute.
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item format="fraction" name="\1" type="dimen">\2</item>', text)
    return re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)


for name in sorted(os.listdir(aar_dir)):
    if not name.endswith(".aar"):
        continue
    stem = name[:-4]
    target = "test-classes.jar" if stem.startswith(TEST_PREFIXES) else "aar-classes.jar"
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        files = aar.namelist()
        for f in files:
            if f == "classes.jar" or (f.startswith("libs/") and f.endswith(".jar")):
                add_jar(target, aar.read(f))
        if target != "aar-classes.jar":
            continue
        manifest = aar.read("AndroidManifest.xml").decode()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = [f for f in files if f.startswith("res/") and not f.endswith("/")]
        if not res:
            continue
        macros = {}
        for f in res:
            if f.startswith("res/values/") and f.endswith(".xml"):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', aar.read(f).decode()):
                    macros[m.group(1)] = m.group(2).strip()
        for f in res:
            folder = f.split("/")[1]
            level = re.search(r"-v(\d+)(-|$)", folder)
            if level and int(level.group(1)) >= 30:
                continue
            # aapt v1 knows no res/navigation: a library's graph goes to res/xml, as the app's do.
            dest = os.path.join(out, "res", stem, *f.replace("res/navigation/", "res/xml/").split("/")[1:])
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            data = aar.read(f)
            if f.endswith(".xml"):
                text = clean_xml(data.decode(), macros)
                if folder.startswith("layout") or folder == "navigation":
                    # aapt v1 takes no forward @id reference: declare each one where it is used.
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode()
            with open(dest, "wb") as w:
                w.write(data)

for jar in jars.values():
    jar.close()
with open(f"{out}/packages.txt", "w") as w:
    w.write("\n".join(sorted(set(packages))) + "\n")
